/*
 * Holds five named colors as Long values, each returned by a getter on every read rather than
 * stored in a field.
 */
package com.quarenia.videodownloader.ui.browser.adapter

object ColorPalette {

    val colorBlue: Long
        get() = 0xFF017AFF

    val colorCoral: Long
        get() = 0xFFFF5E5E

    val colorAmber: Long
        get() = 0xFFFB8C00

    val colorGreen: Long
        get() = 0xFF63C13F

    val colorTeal: Long
        get() = 0xFF00C5FF
}
