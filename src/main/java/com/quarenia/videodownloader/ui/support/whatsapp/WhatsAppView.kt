package com.quarenia.videodownloader.ui.support.whatsapp

import com.quarenia.videodownloader.ui.base.callback2.MvpView

/**
 * Screen contract for the WhatsApp list.
 */
interface WhatsAppView : MvpView {
    fun showEmptyView()

    fun showContentView()

    fun reloadVideos()
}
