/*
 * Click handler for the close icon that empties the wrapped CommonClearEditText's field.
 */
package com.quarenia.videodownloader.ui.widget

import android.view.View

internal class CommonClearEditTextClickListener(private val clearEditView: CommonClearEditText)
	: View.OnClickListener {

	override fun onClick(v: View?) {

		clearEditView.clearText()
	}
}
