/*
 * Receives the delete, retry and add-history choices made in the popup menu.
 */
package com.quarenia.videodownloader.ui.widget.popup

interface PopupActionListener {
    fun onDelete()

    fun onRetry()

    fun onAddHistory()
}
