/*
 * Click handler for the right icon that clears the search text only while the field is recorded as
 * focused.
 */
package com.quarenia.videodownloader.ui.widget

import android.view.View

internal class SearchClearEditTextClickListener(private val searchView: SearchClearEditText)
	: View.OnClickListener {

	override fun onClick(v: View?) {
		if (SearchClearEditText.isSearchFocused(searchView)) {
			searchView.clearText()
		}
	}

}
