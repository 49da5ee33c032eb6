/*
 * Dismisses the download dialog on a tap and calls none of its callbacks.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.view.View

internal class DownloadDismissListener(val dialog: DownloadDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
