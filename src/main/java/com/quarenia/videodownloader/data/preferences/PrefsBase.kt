/*
 * Typed wrapper over a SharedPreferences that subclasses supply. Reads pass the caller's default
 * through. Each write opens its own editor for one key and applies it through PrefsEditorHelper.
 */
package com.quarenia.videodownloader.data.preferences

import android.content.SharedPreferences

abstract class PrefsBase {
    /**
     * Read on every call, so a subclass must have it set before any getter or setter runs.
     */
    abstract val preferences: SharedPreferences

    fun getLong(key: String): Long {
        // A missing key returns 0, the same as a stored 0.
        return preferences.getLong(key, 0)
    }

    fun getString(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        // A new editor per call means writing several keys applies them one at a time.
        val editor = preferences.edit()
        editor.putBoolean(key, value)
        PrefsEditorHelper.applyEditor(editor)
    }

    fun putLong(key: String, value: Long) {
        val editor = preferences.edit()
        editor.putLong(key, value)
        PrefsEditorHelper.applyEditor(editor)
    }

    fun putString(key: String, value: String) {
        val editor = preferences.edit()
        editor.putString(key, value)
        PrefsEditorHelper.applyEditor(editor)
    }
}
