/*
 * Dismisses the tip dialog when its close view is tapped.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.view.View

internal class TipDismissListener(val dialog: TipDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
