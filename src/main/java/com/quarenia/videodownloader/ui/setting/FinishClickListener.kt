/*
 * Finishes the held AboutActivity when its back arrow is tapped.
 */
package com.quarenia.videodownloader.ui.setting

import android.view.View

internal class FinishClickListener(private val activity: AboutActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
