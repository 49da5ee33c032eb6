/*
 * Runs the delayed action for one clicked entry, choosing the listener method by the entry's label
 * id, then closing the popup.
 */
package com.quarenia.videodownloader.ui.widget.popup

import com.quarenia.videodownloader.R

internal class PopupItemRunnable(private val item: PopupDataBean, private val dispatcher: PopupClickDispatcher) : Runnable {

    override fun run() {
        // Both delete labels call onDelete; any other label, or a null listener, calls nothing but
        // still reaches the dismiss.
        when (item.txtId) {
            R.string.videodownloader_history_add -> {
                dispatcher.menu.listener?.onAddHistory()
            }
            R.string.videodownloader_history_del -> {
                dispatcher.menu.listener?.onDelete()
            }
            R.string.pop_retry_btn -> {
                dispatcher.menu.listener?.onRetry()
            }
            R.string.pop_delete_btn -> {
                dispatcher.menu.listener?.onDelete()
            }
        }
        dispatcher.menu.popupWindow.dismiss()
    }
}
