/*
 * On dialog confirmation, whatever button index arrives, empties the presenter's items, saves that
 * empty list, refreshes the empty state and tells the view history was cleared.
 */
package com.quarenia.videodownloader.ui.history

import android.content.DialogInterface

internal class ClearConfirmListener(private val activity: HistoryActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.presenter.let { presenter ->
            presenter.items.clear()
            HistoryStorage.saveHistoryInfos(presenter.items)
            presenter.updateEmptyState()
            presenter.view?.onHistoryCleared()
        }
    }
}
