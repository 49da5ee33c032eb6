/*
 * Commits with apply, which returns nothing, so callers never learn whether a write failed.
 */
package com.quarenia.videodownloader.data.preferences

import android.content.SharedPreferences

object PrefsEditorHelper {
    fun applyEditor(editor: SharedPreferences.Editor) {
        editor.apply()
    }
}
