package com.quarenia.videodownloader.ui.widget.popup

import com.quarenia.videodownloader.R

internal class PopupItemRunnable(private val item: PopupDataBean, private val handler: PopupClickDispatcher) : Runnable {

    override fun run() {
        // The action is chosen by label id. Both delete labels call onDelete. Unknown ids and a
        // null listener only dismiss the menu.
        when (item.txtId) {
            R.string.videodownloader_history_add -> {
                handler.menu.listener?.onAddHistory()
            }
            R.string.videodownloader_history_del -> {
                handler.menu.listener?.onDelete()
            }
            R.string.pop_retry_btn -> {
                handler.menu.listener?.onRetry()
            }
            R.string.pop_delete_btn -> {
                handler.menu.listener?.onDelete()
            }
        }
        handler.menu.popupWindow.dismiss()
    }
}
