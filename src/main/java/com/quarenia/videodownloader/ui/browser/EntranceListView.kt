package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.ui.base.callback2.MvpView
import com.quarenia.videodownloader.ui.browser.adapter.EntranceData

/**
 * MVP view for the entrance list: the head search row, empty state and per-position updates.
 */
interface EntranceListView : MvpView {

    fun showEntries(datas: List<EntranceData>)

    fun resetHeadSearch()

    fun updateRange(start: Int, end: Int, visible: Boolean)

    fun insertEntrance(data: EntranceData, pos: Int)

    fun showEmpty()

    fun removeEntry(pos: Int)
}
