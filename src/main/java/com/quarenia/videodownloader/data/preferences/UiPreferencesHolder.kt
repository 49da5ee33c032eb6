/*
 * Holds the single UiPreferences, created when the object is first used.
 */
package com.quarenia.videodownloader.data.preferences

internal object UiPreferencesHolder {
    val uiPreferences = UiPreferences()
}
