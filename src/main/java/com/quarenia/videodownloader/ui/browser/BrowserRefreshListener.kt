package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.ui.widget.support.RefreshCallback

class BrowserRefreshListener(private var fragment: BrowserEntranceFragment)
    : RefreshCallback {

    /**
     * A tap on the grid only leaves delete mode; nothing is reloaded here.
     */
    override fun onRefresh() {
        BrowserEntranceFragment.closeSelectionMode(fragment)
    }
}
