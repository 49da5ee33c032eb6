package com.quarenia.videodownloader.ui.history

import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.data.entrance.EntranceBroadcaster
import com.quarenia.videodownloader.ui.widget.popup.PopupActionListener

/**
 * position is the row of info in presenter.items when the popup was opened.
 */
class HistoryItemActionListener(private val activity: HistoryActivity,
                                private val info: HistoryInfo,
                                private val position: Int) : PopupActionListener {
    override fun onRetry() {
    }

    override fun onAddHistory() {
        AnalyticsReporter.logEvent("Table_history_add", AnalyticsReporter.buildCommonParams())
        // Broadcasts the entry with its name, url and logo color.
        activity.presenter.let {presenter ->
            EntranceBroadcaster.sendAddEntrance(info.name, info.url, info.logoColor.toLong())
        }
    }

    override fun onDelete() {
        AnalyticsReporter.logEvent("Table_history_delete", AnalyticsReporter.buildCommonParams())
        activity.presenter.let {presenter ->
            var preTitlePosition = 0
            for (itemPosition in position - 1 downTo 0) {
                if (HistoryPresenter.isTitleInfo(presenter.items[itemPosition])) {
                    preTitlePosition = itemPosition
                    break
                }
            }

            // Stays at the list size when no title follows, so the last day counts as ending
            // there.
            var nextTitlePosition = presenter.items.size
            val lastItemPos = presenter.items.size - 1
            for (itemPosition in position + 1..lastItemPos) {
                if (HistoryPresenter.isTitleInfo(presenter.items[itemPosition])) {
                    nextTitlePosition = itemPosition
                    break
                }
            }

            // Both scans must run before this removal, because they read positions in the unshrunk
            // list.
            presenter.items.remove(info)
            // The removed info is kept in removedInfos.
            presenter.removedInfos.add(info)
            // The date title is removed too when it has no items left
            if (nextTitlePosition - preTitlePosition == 2) {
                // A gap of 2 means the title held only this item, so the title at position - 1 is
                // removed too.
                presenter.items.removeAt(position - 1)
                presenter.view?.notifyTitleAndItemRemoved(position - 1)
            } else {
                presenter.view?.notifyItemRemoved(position)
            }
            presenter.updateEmptyState()
        }
    }
}
