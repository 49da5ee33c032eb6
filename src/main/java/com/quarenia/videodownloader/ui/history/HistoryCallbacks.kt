package com.quarenia.videodownloader.ui.history

import android.view.View

/**
 * Callbacks for a chosen entry's url and for item clicks, which carry the row position.
 */
interface HistoryCallbacks {
    fun onUrlSelected(url: String)
    fun onItemClicked(view: View, info: HistoryInfo, position: Int)
}
