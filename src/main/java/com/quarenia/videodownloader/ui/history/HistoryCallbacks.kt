package com.quarenia.videodownloader.ui.history

import android.view.View

/**
 * Callbacks for date changes and for item clicks, which carry the row position.
 */
interface HistoryCallbacks {
    fun onDateChanged(date: String)
    fun onItemClicked(view: View, info: HistoryInfo, position: Int)
}
