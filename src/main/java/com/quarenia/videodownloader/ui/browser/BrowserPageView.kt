package com.quarenia.videodownloader.ui.browser

import android.os.Bundle
import android.webkit.WebView
import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.base.view.BaseView

/**
 * View for one browser page; the presenter drives loading, errors, back navigation and video info
 * through it.
 */
interface BrowserPageView : BaseView {

    fun showUrl(url: String)

    fun showTitle(title: String)

    /**
     * Used when an intent: link has no matching app but carries a fallback URL.
     */
    fun openFallbackUrl(url: String)

    fun showVideoInfo(data: VideoInfo, status: DownloadStatus)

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
