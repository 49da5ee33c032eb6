/*
 * Forwards any click to the history activity's onBackPressed, ignoring the clicked view.
 */
package com.quarenia.videodownloader.ui.history

import android.view.View

internal class BackClickListener(private val activity: HistoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
