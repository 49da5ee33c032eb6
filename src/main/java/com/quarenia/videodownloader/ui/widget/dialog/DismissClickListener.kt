/*
 * Dismisses an AddUnfixedEntranceDialog on click, serving as its left button.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.view.View

class DismissClickListener internal constructor(private val dialog: AddUnfixedEntranceDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
