/*
 * A search field view that inflates its layout and attaches focus and click helpers to the inner
 * field and the right-hand icon. The focus helper stores the focus state in the private flag
 * through the companion setter. The click helper reads that flag through the getter to decide
 * whether the icon clears the text. A Done handler is attached separately through
 * setActionDoneListener, and focusChangedListener hears each focus change.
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

/**
 * Auto Clear EditText
 */
class SearchClearEditText @JvmOverloads constructor(context: Context
													, attr: AttributeSet? = null
													, defStyleAttr: Int = 0)
	: RelativeLayout(context, attr, defStyleAttr) {

	companion object {

		@JvmStatic
		fun setSearchFocused(v: SearchClearEditText, f: Boolean) {
			v.focused = f
		}

		@JvmStatic
		fun isSearchFocused(v: SearchClearEditText): Boolean = v.focused
	}

	/**
	 * The focus listener sets this on every focus change; it stays false until the field first
	 * gains focus, so icon clicks do nothing before then.
	 */
	private var focused = false

	init {
		LayoutInflater.from(context).inflate(R.layout.clear_edit_text_layout, this, true)
		findViewById<EditText>(ViewIds.clear_edit)
			.setOnFocusChangeListener(SearchClearEditTextFocusListener(this))

		findViewById<ImageView>(ViewIds.clear_right_img)
			.setOnClickListener(SearchClearEditTextClickListener(this))
	}

	var focusChangedListener: ((Boolean) -> Unit)? = null

	/**
	 * Done on the keyboard with text in the field goes to the listener, then the field is cleared.
	 */
	fun setActionDoneListener(listener: ActionDoneListener) {
		findViewById<EditText>(ViewIds.clear_edit)
			.setOnEditorActionListener(SearchClearEditTextActionDoneListener(this, listener))
	}

	fun clearText() {
		findViewById<EditText>(ViewIds.clear_edit).text =
			Editable.Factory.getInstance().newEditable("")
	}

}
