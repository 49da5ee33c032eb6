/*
 * Connects a WebView to BrowserPagePresenter. When the presenter's shouldOverrideUrl claims a
 * link, that load stops here. Page events go to the presenter's attached view, and each call is
 * skipped while that view is null. The view receives the started URL, a loading stop on error and
 * the finished page. For each loaded resource it also gets a script injection, then a raise or
 * lower of the download button. SSL errors wait until the user answers a dialog.
 */
package com.quarenia.videodownloader.ui.browser

import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.util.log.Logger

class BrowserWebViewClient(private val presenter: BrowserPagePresenter)
    : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return if (presenter.shouldOverrideUrl(url)) {
            true
        } else super.shouldOverrideUrlLoading(view, url)

    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        return if (presenter.shouldOverrideUrl(request?.url.toString())) true
        else super.shouldOverrideUrlLoading(view, request)

    }

    override fun onPageStarted(view: WebView?, url: String?, icon: Bitmap?) {
        super.onPageStarted(view, url, icon)
        presenter.view?.showUrl(url)
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        presenter.view?.hideLoading()
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        presenter.view?.onPageFinished(view, url)
    }

    /**
     * Tests the presenter's current URL rather than the resource URL, so the download button's
     * position follows the page on every resource load.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        presenter.view?.injectPageScript(url)

        // The prefix test is exact and case-sensitive. An address on the same site with another
        // scheme or subdomain therefore lowers the button.
        if (presenter.currentUrl.startsWith("https://mobile.twitter.com/")) {
            presenter.view?.raiseDownloadButton()
        } else {
            presenter.view?.lowerDownloadButton()
        }
    }

    /**
     * There is no super call, so the load stays paused until a dialog button calls proceed or
     * cancel on the handler.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.d("DefaultWebClient", "onReceivedSslError: error = $error")

        val builder = AlertDialog.Builder(presenter.mActivity)
        builder.setMessage(R.string.dialog_content_ssl_error)
        builder.setPositiveButton("continue", SslProceedListener(handler))
        builder.setNegativeButton("cancel", SslCancelListener(handler))

        val dialog = builder.create()
        dialog.show()
    }
}
