/*
 * Loads the address bar's text when the keyboard's Done action fires. The text is passed unchanged
 * to dispatchUrl, and focus then leaves the field.
 */
package com.quarenia.videodownloader.ui.browser

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.quarenia.videodownloader.ViewIds

internal class UrlEditorActionListener(private val browserFragment: BrowserFragment) : android.widget.TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The event is consumed (true) only for IME_ACTION_DONE with non-empty text. Other actions
        // and an empty field return false, so default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val urlText = browserFragment.requireView().findViewById<EditText>(ViewIds.browser_url)
            if (!TextUtils.isEmpty(urlText.text)) {
                browserFragment.dispatchUrl(browserFragment.requireView().findViewById<EditText>
                    (ViewIds.browser_url).text.toString())
                browserFragment.requireView().findViewById<EditText>(ViewIds.browser_url).clearFocus()

                return true
            }
        }

        return false
    }

}
