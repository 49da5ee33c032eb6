/*
 * Sends WebViewActivity's link loads through its presenter and drives the activity's progress bar
 * from the page lifecycle. When the presenter's handleSchemeUrl claims a URL, that load stops
 * here; any other URL gets the default handling. The bar appears when a page starts and hides when
 * the page finishes or an error is reported.
 */
package com.quarenia.videodownloader.ui.browser

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web client of [WebViewActivity].
 */
class ActivityWebViewClient(private var activity: WebViewActivity)
    : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return if (activity.presenter.handleSchemeUrl(url)) {
            true
        } else super.shouldOverrideUrlLoading(view, url)

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request becomes the text "null", which parses with no scheme, so the presenter
        // returns false and the default handling runs.
        return if (activity.presenter.handleSchemeUrl(request?.url.toString())) true
        else super.shouldOverrideUrlLoading(view, request)

    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.progressBar?.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.progressBar?.visibility = View.GONE
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        activity.progressBar?.visibility = View.GONE
    }
}
