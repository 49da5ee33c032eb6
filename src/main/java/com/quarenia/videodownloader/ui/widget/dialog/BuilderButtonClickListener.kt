/*
 * Dismisses the dialog before running the builder's right-button listener, which is read at click
 * time so later assignments still apply.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.view.View

class BuilderButtonClickListener internal constructor(private val builder: CommonDialogBuilder, private val dialog: CommonDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        val listener = builder.rightClickListener
        listener?.onClick(v)
    }

}
