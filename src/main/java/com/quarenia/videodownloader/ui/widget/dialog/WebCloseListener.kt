/*
 * Dismisses the web dialog, then tells its listener, if set, that it was closed.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.view.View

internal class WebCloseListener(val dialog: WebDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        dialog.listener?.onClose()
    }
}
