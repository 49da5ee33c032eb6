/*
 * Operations the history screen implements for its presenter: notices of removed rows, the
 * per-entry menu, the empty view and completion of clearing.
 */
package com.quarenia.videodownloader.ui.history

import android.view.View
import com.quarenia.videodownloader.ui.base.callback2.MvpView

/**
 * View contract of the history screen.
 */
interface HistoryView : MvpView {
    fun notifyItemRemoved(adapterPosition: Int)
    fun notifyTitleAndItemRemoved(adapterPosition: Int)
    fun showItemMenu(anchor: View, item: HistoryInfo, adapterPosition: Int)
    fun showEmptyView()
    fun hideEmptyView()
    fun onHistoryCleared()
}
