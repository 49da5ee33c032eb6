/*
 * Callbacks a WebDialog fires after dismissing itself, one per button.
 */
package com.quarenia.videodownloader.ui.widget.dialog

interface WebDialogListener {
    fun onClose()
    fun onAccept()
}
