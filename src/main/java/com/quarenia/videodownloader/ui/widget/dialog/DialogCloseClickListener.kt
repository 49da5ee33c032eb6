/*
 * Dismisses its CommonDialog on click; the builder attaches it to the top close image.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.view.View

class DialogCloseClickListener internal constructor(private val dialog: CommonDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
