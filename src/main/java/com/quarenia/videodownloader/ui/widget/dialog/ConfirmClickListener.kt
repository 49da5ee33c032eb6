/*
 * Passes the trimmed name and address to the dialog's confirmListener when clicked; it does not
 * dismiss the dialog itself.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.view.View
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.ui.widget.CommonClearEditText

class ConfirmClickListener internal constructor(private val dialog: AddUnfixedEntranceDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val listener = dialog.confirmListener
        listener?.invoke(dialog.findViewById<CommonClearEditText>(ViewIds.name).text.trim(), dialog.findViewById<CommonClearEditText>(ViewIds.uri).text.trim())
    }

}
