/*
 * Builds the flat history list the screen shows and tells the attached view whether that list is
 * empty, so loadHistory has to run before updateEmptyState for the state to match storage.
 */
package com.quarenia.videodownloader.ui.history

import android.content.Context
import com.quarenia.videodownloader.ui.base.presenter.BasePresenter

class HistoryPresenter(context: Context) : BasePresenter<HistoryView>(context) {

    internal val items = ArrayList<HistoryInfo>()
    internal val removedInfos = ArrayList<HistoryInfo>()


    internal fun updateEmptyState() {
        if (items.isEmpty()) {
            // Title entries count too; with no view attached nothing happens.
            view?.showEmptyView()
        } else {
            view?.hideEmptyView()
        }
    }

    /** Rebuilds the list newest first, inserting a title entry before each new day. */
    internal fun loadHistory() {
        val allHistoryInfos = HistoryStorage.loadHistoryInfos()
        items.clear()
        var preTitleInfo: HistoryInfo? = null
        // Walks storage from its last element down; if isSameDay compares calendar days, stored A
        // (day 1), B, C (day 2) yields title 2, C, B, title 1, A.
        for (i in allHistoryInfos.size - 1 downTo 0) {
            val historyInfo = allHistoryInfos[i]
            val preTimeStamp = if (preTitleInfo == null) null else preTitleInfo.timeStamp
            if (!HistoryDateUtils.isSameDay(historyInfo.timeStamp, preTimeStamp)) {
                // A title carries the date label as name, an empty url and the timestamp of the
                // first entry met for its day.
                preTitleInfo = HistoryInfo(
                    name = HistoryDateUtils.getDateLabel(historyInfo),
                    url = "",
                    timeStamp = historyInfo.timeStamp
                )
                items.add(preTitleInfo)
            }
            items.add(HistoryInfo(historyInfo))
        }
    }

    companion object {
        fun isTitleInfo(historyInfo: HistoryInfo): Boolean {
            return historyInfo.url == ""
        }
    }
}
