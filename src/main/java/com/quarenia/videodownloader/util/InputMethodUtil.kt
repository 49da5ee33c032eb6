/*
 * Keyboard helper that works on an activity's current focus.
 */
package com.quarenia.videodownloader.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object InputMethodUtil {

    /**
     * Hides the soft keyboard from the activity's focused view and clears that focus.
     */
    fun clearFocusedInputViews(activity: Activity) {
        // With nothing focused there is no window token to hide the keyboard from, so the method
        // returns at once.
        val focused = activity.currentFocus ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hides the keyboard with no condition on how it was shown.
        manager.hideSoftInputFromWindow(focused.windowToken, 0)
        focused.clearFocus()
    }
}
