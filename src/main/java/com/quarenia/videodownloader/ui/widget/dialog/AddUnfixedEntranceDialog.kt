/*
 * Asks for a name and an address in two clearable fields and passes both, trimmed, to
 * confirmListener from the right button. The base class inflates the layout and runs initActions
 * on first show. The confirm button stays enabled only while both fields hold non-blank text.
 * Every show resets the fields, the error view and the keyboard.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.ui.widget.CommonClearEditText
import com.quarenia.videodownloader.util.view.DisplayUtils

class AddUnfixedEntranceDialog internal constructor(activity: Activity) : BaseAlertDialog(activity) {

    /**
     * Receives the trimmed name and address; when null, confirming does nothing, and the dialog
     * stays open either way.
     */
    var confirmListener: ((String, String) -> Unit)? = null

    override val layoutRes: Int
        get() = R.layout.dialog_add_unfixed_entrance

    override fun initViews() {

    }

    override fun initActions() {
        this.findViewById<TextView>(ViewIds.dialog_common_left_btn).setOnClickListener(DismissClickListener(this))
        this.findViewById<TextView>(ViewIds.dialog_common_right_btn).setOnClickListener(ConfirmClickListener(this))

        // Both watchers apply the same rule from either side: the button is enabled only when both
        // trimmed texts are non-empty, so a name of three spaces with address x leaves it
        // disabled.
        this.findViewById<CommonClearEditText>(ViewIds.name).textChangedListener = {
            this.findViewById<TextView>(ViewIds.dialog_common_right_btn)
                    .isEnabled = !TextUtils.isEmpty(it?.trim()) && !TextUtils.isEmpty(this.findViewById<CommonClearEditText>(ViewIds.uri)?.text?.trim())
        }
        this.findViewById<CommonClearEditText>(ViewIds.uri).textChangedListener = {
            this.findViewById<TextView>(ViewIds.dialog_common_right_btn)
                    .isEnabled = !TextUtils.isEmpty(it?.trim()) && !TextUtils.isEmpty(this.findViewById<CommonClearEditText>(ViewIds.name)?.text?.trim())
        }

        this.findViewById<CommonClearEditText>(ViewIds.name)
                .findViewById<EditText>(ViewIds.edit).maxEms = 50
        this.findViewById<CommonClearEditText>(ViewIds.name)
                .setHint(context.getString(R.string.videodownloader_editsite_dlg_text1))
        this.findViewById<CommonClearEditText>(ViewIds.uri)
                .setHint(context.getString(R.string.videodownloader_editsite_dlg_text2))
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    /**
     * super.show triggers onCreate on first display, so the views exist before these lookups; an
     * already visible dialog still gets its fields cleared.
     */
    override fun show() {
        super.show()
        this.findViewById<TextView>(ViewIds.dialog_common_right_btn).isEnabled = false
        this.findViewById<TextView>(ViewIds.error).visibility = View.GONE
        this.findViewById<CommonClearEditText>(ViewIds.name).clearText()
        this.findViewById<CommonClearEditText>(ViewIds.uri).clearText()
        this.findViewById<CommonClearEditText>(ViewIds.name).requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override val gravity: Int
        get() = Gravity.CENTER

    override val width: Int
        get() = screenWidth - DisplayUtils.dpToPx(context, 45f)

}
