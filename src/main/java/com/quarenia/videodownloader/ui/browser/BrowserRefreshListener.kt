package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.ui.widget.support.RefreshCallback

class BrowserRefreshListener(private var fragment: BrowserEntranceFragment)
    : RefreshCallback {

    /**
     * Pull-to-refresh only closes open popups; nothing is reloaded here.
     */
    override fun onRefresh() {
        BrowserEntranceFragment.closeSelectionMode(fragment)
    }
}
