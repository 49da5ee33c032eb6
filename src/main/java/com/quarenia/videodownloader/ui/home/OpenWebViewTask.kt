/*
 * Runnable that HomePresenter runs directly or posts with a delay; it loads the URL into the
 * view's browser fragment, and does nothing when the view or fragment is null.
 */
package com.quarenia.videodownloader.ui.home

import com.quarenia.videodownloader.util.log.Logger

/**
 * Runnable to auto open web view
 */
internal class OpenWebViewTask(private val homePresenter: HomePresenter, private val url: String ) : Runnable {
    override fun run() {
        val fragment = homePresenter.view?.getBrowserFragment()
        Logger.logDebug(HomePresenter.TAG, "openSpecifiedWebView, fragment = $fragment")
        Logger.logDebug(HomePresenter.TAG, "openSpecifiedWebView, url = $url")
        fragment?.loadUrl(url)
    }

}
