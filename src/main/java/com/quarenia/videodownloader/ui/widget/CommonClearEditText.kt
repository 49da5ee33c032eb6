/*
 * A compound view that inflates a layout holding an edit field, a close icon and a line view, then
 * hands the view to three helper listeners. The focus listener recolors the line. The focus
 * listener and the text watcher both show the close icon only while the field is focused and
 * non-empty. Clicking the icon empties the field. Callers read the current text through the
 * property and hear about each edit through textChangedListener.
 */
package com.quarenia.videodownloader.ui.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds

class CommonClearEditText @JvmOverloads constructor(context: Context
													, attrs: AttributeSet? = null
													, defStyleAttr: Int = 0)
	: RelativeLayout(context, attrs, defStyleAttr) {

	companion object {
		@JvmStatic
		fun hasFocusedText(view: CommonClearEditText): Boolean {
			// Both conditions are read fresh from the field on every call, so the focus and text
			// listeners always agree on the icon state.
			return view.findViewById<EditText>(ViewIds.edit).isFocused
					&& view.findViewById<EditText>(ViewIds.edit).text.length > 0
		}
	}

	init {
		LayoutInflater.from(context).inflate(R.layout.common_clear_edit_text_layout, this, true)
		findViewById<EditText>(ViewIds.edit).onFocusChangeListener = CommonClearEditTextFocusListener(this)
		findViewById<EditText>(ViewIds.edit).addTextChangedListener(CommonClearEditTextWatcher(this))
		findViewById<ImageView>(ViewIds.close).setOnClickListener(CommonClearEditTextClickListener(this))
	}

	/**
	 * Called by the watcher after every edit, including the empty text that clearText sets.
	 */
	var textChangedListener: ((String?) -> Unit)? = null

	val text: String
		get() = findViewById<EditText>(ViewIds.edit).text.toString()

	fun setHint(hint: CharSequence?) {
		findViewById<EditText>(ViewIds.edit).hint = hint
	}

	fun clearText() {
		findViewById<EditText>(ViewIds.edit).text = Editable.Factory.getInstance().newEditable("")
	}

	/**
	 * Only the inner field gives up focus; the RelativeLayout's own clearFocus is never called.
	 */
	override fun clearFocus() {
		findViewById<EditText>(ViewIds.edit).clearFocus()
	}
}
