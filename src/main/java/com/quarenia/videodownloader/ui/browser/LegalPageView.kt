package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.ui.base.callback2.DownloadCallback

/**
 * View that opens the service or privacy page on request.
 */
interface LegalPageView : DownloadCallback {

    fun showPrivacy()

    fun showService()
}
