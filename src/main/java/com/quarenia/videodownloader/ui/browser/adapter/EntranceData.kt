/*
 * Row model for the entrance list. Its state picks the view type, and only visibleDelete is
 * mutable.
 */
package com.quarenia.videodownloader.ui.browser.adapter

import android.support.annotation.Keep

@Keep
data class EntranceData(
        val title: String? = null,
        val icon: Int? = null,
        val url: String? = null,
        val state: EntranceState,
        var visibleDelete: Boolean = false
)
