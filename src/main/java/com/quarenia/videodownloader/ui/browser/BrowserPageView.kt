package com.quarenia.videodownloader.ui.browser

import android.os.Bundle
import android.webkit.WebView
import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.base.callback2.MvpView

/**
 * View for one browser page; the presenter drives loading, the download button, back navigation
 * and video info through it.
 */
interface BrowserPageView : MvpView {

    fun showUrl(url: String?)

    fun injectPageScript(url: String?)

    /**
     * Opens a page: a resolved address, or the fallback URL of an intent: link no app matches.
     */
    fun openFallbackUrl(url: String)

    fun showVideoInfo(data: VideoInfo, status: DownloadStatus?)

    fun canGoBack(): Boolean

    fun resetDownloadIcon()

    fun hideLoading()

    fun showNoVideo()

    fun getPageSource(): String?

    fun raiseDownloadButton()

    fun lowerDownloadButton()

    fun getArguments(): Bundle?

    fun goBack()

    fun closePage()

    fun animateDownloadIcon()


    fun onPageFinished(mWebView: WebView, url: String)
}
