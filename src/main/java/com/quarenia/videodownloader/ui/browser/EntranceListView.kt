package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.ui.base.callback2.MvpView
import com.quarenia.videodownloader.ui.browser.adapter.EntranceData

/**
 * MVP view for the entrance list: loading, empty state and per-position updates.
 */
interface EntranceListView : MvpView {

    fun showEntries(datas: List<EntranceData>)

    fun hideLoading()

    fun updateRange(start: Int, count: Int, custom: Boolean)

    fun updateEntrance(data: EntranceData, pos: Int)

    fun showEmpty()

    fun removeEntry(pos: Int)
}
