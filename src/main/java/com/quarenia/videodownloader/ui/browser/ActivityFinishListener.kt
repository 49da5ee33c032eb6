/*
 * Closes the given activity whenever the view it is attached to is clicked.
 */
package com.quarenia.videodownloader.ui.browser

import android.view.View

class ActivityFinishListener(private var activity: WebViewActivity)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.finish()
    }
}
