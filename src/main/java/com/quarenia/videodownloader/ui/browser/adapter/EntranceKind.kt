package com.quarenia.videodownloader.ui.browser.adapter

/**
 * Distinct codes for each kind of entrance.
 */
object EntranceKind {
    val ENTRANCE_KIND_1 = 1
    val ENTRANCE_KIND_2 = 2
    val ENTRANCE_KIND_3 = 3
    val ENTRANCE_KIND_4 = 4
    val ENTRANCE_KIND_5 = 5
    val ENTRANCE_KIND_6 = 6
    val ENTRANCE_KIND_7 = 7
    val ENTRANCE_KIND_8 = 8
    val ENTRANCE_KIND_9 = 9
    val ENTRANCE_KIND_10 = 10
    val ENTRANCE_KIND_11 = 11

    /**
     * EntranceState.entranceType: a built-in site or the add tile, or a user's custom shortcut.
     */
    val builtIn = PayloadType.PAYLOAD_FIXED
    val custom = PayloadType.PAYLOAD_UNFIXED
}
