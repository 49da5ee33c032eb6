/*
 * Holds mutable progress for one VideoInfo download: an id defaulting to -1, percent, size and
 * speed texts, byte counters, and a status starting at WAITING.
 */
package com.quarenia.videodownloader.data

import android.support.annotation.Keep

@Keep data class ProgressInfo (
    var videoInfo: VideoInfo,
    var downloadId: Long = -1L,
    var progress: Int = 0,
    var progressSize: String = "",
    var progressSpeed: String = "",
    var oldTime: Long = 0L,
    var oldBytes: Long = 0L,
    var currBytes: Long = 0L,
    var totalBytes: Long = 0L,
    var status: ProgStatus = ProgStatus.WAITING
)
