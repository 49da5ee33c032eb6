/*
 * Dismisses the web dialog, then tells its listener, if set, that the page was accepted.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.view.View

internal class WebAcceptListener(val dialog: WebDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        dialog.listener?.onAccept()
    }
}
