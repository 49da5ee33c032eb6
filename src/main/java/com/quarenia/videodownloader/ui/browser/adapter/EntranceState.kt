/*
 * Per-row type data. pos defaults to an entrance tile and unfixedColor defaults to
 * ColorPalette.colorGreen.
 */
package com.quarenia.videodownloader.ui.browser.adapter

import android.support.annotation.Keep

@Keep
data class EntranceState(
        val pos: Int = ViewTypes.entranceViewType,
        val entranceType: Int? = null,
        val fixedType: Int? = null,
        val unfixedColor: Long? = ColorPalette.colorGreen
)
