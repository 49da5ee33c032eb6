package com.quarenia.videodownloader.ui.browser.adapter

/**
 * Partial-update payloads for the head row's search box.
 */
object PayloadType {
    val payloadShow = 1
    val payloadHide = 2

    /**
     * Entrance types: a fixed tile (built-in site or the add tile) or an unfixed custom shortcut.
     */
    val PAYLOAD_FIXED = 1
    val PAYLOAD_UNFIXED = 2
}
