/*
 * Dismisses its CommonDialog on click; the builder uses it for the left button.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.view.View

class DialogDismissClickListener internal constructor(private val dialog: CommonDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
