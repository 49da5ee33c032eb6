/*
 * Copies each page-load progress value (0 to 100) onto the activity's progress bar, and skips the
 * update when the bar is null.
 */
package com.quarenia.videodownloader.ui.browser

import android.webkit.WebChromeClient
import android.webkit.WebView

class ActivityWebChromeClient(private var activity: WebViewActivity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity.progressBar?.progress = newProgress
    }
}
