/*
 * Text watcher for CommonClearEditText that keeps the close icon in step with the text and
 * forwards each finished edit.
 */
package com.quarenia.videodownloader.ui.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.quarenia.videodownloader.ViewIds

class CommonClearEditTextWatcher internal constructor(private val clearEditView: CommonClearEditText)
	: TextWatcher {

	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
	}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

		// A close click sets empty text, so this check hides the icon right after the field is
		// cleared.
		if (CommonClearEditText.hasFocusedText(clearEditView)) {
			clearEditView.findViewById<ImageView>(ViewIds.close).visibility = View.VISIBLE
		} else {
			clearEditView.findViewById<ImageView>(ViewIds.close).visibility = View.INVISIBLE
		}
	}

	override fun afterTextChanged(s: Editable?) {

		// Passes the whole new text, not just the changed span.
		clearEditView.textChangedListener?.invoke(s?.toString())
	}
}
