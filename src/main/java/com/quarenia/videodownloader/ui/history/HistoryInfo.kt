/*
 * Holds one history entry. Data class equality compares all five fields, and timeStamp defaults to
 * the creation time in milliseconds.
 */
package com.quarenia.videodownloader.ui.history

import android.support.annotation.Keep

@Keep
data class HistoryInfo(
        val name: String,
        val url: String,
        val timeStamp: Long = System.currentTimeMillis(),
        val logoUrl: String = "",
        var logoColor: Int = 0
) {
    constructor(info: HistoryInfo) : this(info.name, info.url, info.timeStamp, info.logoUrl, info.logoColor)
}
