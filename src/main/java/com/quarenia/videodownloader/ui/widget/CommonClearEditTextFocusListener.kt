/*
 * Focus handler for CommonClearEditText's inner field that recolors the underline and sets whether
 * the close icon is visible.
 */
package com.quarenia.videodownloader.ui.widget

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds

internal class CommonClearEditTextFocusListener(private val clearEditView: CommonClearEditText)
	: View.OnFocusChangeListener {

	override fun onFocusChange(v: View?, hasFocus: Boolean) {

		if (hasFocus) {
			clearEditView.findViewById<View>(ViewIds.line)
				.setBackgroundColor(ContextCompat.getColor(clearEditView.context, R.color.color_017aff))
		} else {
			clearEditView.findViewById<View>(ViewIds.line)
				.setBackgroundColor(ContextCompat.getColor(clearEditView.context, R.color.color_20_33))
		}

		// The icon appears on gaining focus only if text is already present. INVISIBLE keeps the
		// icon's space in the layout, so the field does not shift.
		if (CommonClearEditText.hasFocusedText(clearEditView)) {
			clearEditView.findViewById<ImageView>(ViewIds.close).visibility = View.VISIBLE
		} else {
			clearEditView.findViewById<ImageView>(ViewIds.close).visibility = View.INVISIBLE
		}
	}

}
