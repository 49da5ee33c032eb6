/*
 * Describes one video to download: a fixed name and url plus mutable path, size, thumbnail,
 * duration, load time, retry count, file type and source.
 */
package com.quarenia.videodownloader.data

import android.support.annotation.Keep

@Keep data class VideoInfo (
    val name: String,
    val url: String,
    var path: String,
    var size: Long = 0L,
    var thumbnail: String = "",
    var duration: Long = 0L,
    var loadtime: Long = 0L,
    var retryTimes: Int = 0,
    var fileType: String?,
    var from: String? = ""
)
