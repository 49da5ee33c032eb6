/*
 * Editor-action handler that, when Done is pressed with non-empty text, notifies the listener and
 * then clears the search field.
 */
package com.quarenia.videodownloader.ui.widget

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.quarenia.videodownloader.ViewIds

class SearchClearEditTextActionDoneListener(private val searchView: SearchClearEditText
											, private val doneListener: ActionDoneListener)
	: TextView.OnEditorActionListener {

	override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

		if (actionId == EditorInfo.IME_ACTION_DONE) {

			val  search = searchView.findViewById<EditText>(ViewIds.clear_edit).text

			if (!TextUtils.isEmpty(search)) {

				// The listener runs before clearText, so the field still holds the entered text
				// while it runs.
				doneListener.onDone()

				searchView.clearText()

				// True consumes the action. Other actions and empty text return false, which lets
				// the framework apply its default handling.
				return true
			}
		}

		return false
	}
}
