package com.quarenia.videodownloader.ui.browser.adapter

/**
 * Distinct codes for each kind of entrance.
 */
object EntranceKind {
    /**
     * EntranceState.entranceType: a built-in site or the add tile, or a user's custom shortcut.
     */
    val builtIn = 1
    val custom = 2
}
