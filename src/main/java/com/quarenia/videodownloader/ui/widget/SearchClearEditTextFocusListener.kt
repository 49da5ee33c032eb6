/*
 * Focus handler for the search field. On gaining focus, it moves the cursor to the end and shows
 * the clear icon. On losing focus, it hides the keyboard and the icon. Every change is recorded in
 * the view's focus flag and passed to focusChangedListener.
 */
package com.quarenia.videodownloader.ui.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.quarenia.videodownloader.ViewIds

internal class SearchClearEditTextFocusListener(private val searchView: SearchClearEditText)
	: View.OnFocusChangeListener {

	override fun onFocusChange(v: View?, hasFocus: Boolean) {

		if (hasFocus) {
			// The cursor goes to the end of the text: "abc" gives 3; empty text is left alone.
			val lastIndex = searchView.findViewById<EditText>(ViewIds.clear_edit).text.length

			if (lastIndex > 0) {
				searchView.findViewById<EditText>(ViewIds.clear_edit).setSelection(lastIndex)
			}
		}

		// The flag is stored before the icon changes and before the callback runs, so the click
		// listener and the callback both see the new state.
		SearchClearEditText.setSearchFocused(searchView, hasFocus)

		if (hasFocus) {
			searchView.findViewById<ImageView>(ViewIds.clear_right_img).visibility = View.VISIBLE
		} else {
			// The cast fails when the view's context is not an Activity. The exception is only
			// printed, and the icon is still hidden afterwards.
			try {
				val inputMethodManager = searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				inputMethodManager.hideSoftInputFromWindow((searchView.context as Activity).window.decorView.windowToken, 0)
			} catch (exception: Exception) {
				exception.printStackTrace()
			}

			searchView.findViewById<ImageView>(ViewIds.clear_right_img).visibility = View.INVISIBLE
		}

		searchView.focusChangedListener?.invoke(hasFocus)
	}
}
