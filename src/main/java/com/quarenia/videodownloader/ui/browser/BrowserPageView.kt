package com.quarenia.videodownloader.ui.browser

import android.os.Bundle
import android.webkit.WebView
import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.base.callback2.MvpView

/**
 * View for one browser page; the presenter drives loading, errors, back navigation and video info
 * through it.
 */
interface BrowserPageView : MvpView {

    fun showUrl(url: String?)

    fun showTitle(url: String?)

    /**
     * Opens a page: a resolved address, or the fallback URL of an intent: link no app matches.
     */
    fun openFallbackUrl(url: String)

    fun showVideoInfo(data: VideoInfo, status: DownloadStatus?)

    fun canGoBack(): Boolean

    fun showLoading()

    fun hideLoading()

    fun showNoVideo()

    fun getCurrentUrl(): String?

    fun showError()

    fun hideError()

    fun getArguments(): Bundle?

    fun goBack()

    fun closePage()

    fun showPage()


    fun onPageFinished(mWebView: WebView, url: String)
}
