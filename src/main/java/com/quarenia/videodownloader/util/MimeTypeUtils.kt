/*
 * Decides whether a path names a video by matching its last extension against a fixed table of
 * video extensions mapped to MIME types.
 */
package com.quarenia.videodownloader.util

import java.util.HashMap

object MimeTypeUtils {

    private val mimeTypeMap: MutableMap<String, String> = HashMap()

    init {
        mimeTypeMap[".3gp"] = "video/3gpp"
        mimeTypeMap[".asf"] = "video/x-ms-asf"
        mimeTypeMap[".avi"] = "video/x-msvideo"
        mimeTypeMap[".m4u"] = "video/vnd.mpegurl"
        mimeTypeMap[".m4v"] = "video/x-m4v"
        mimeTypeMap[".mov"] = "video/quicktime"
        mimeTypeMap[".mp4"] = "video/mp4"
        mimeTypeMap[".mpe"] = "video/mpeg"
        mimeTypeMap[".mpeg"] = "video/mpeg"
        mimeTypeMap[".mpg"] = "video/mpeg"
        mimeTypeMap[".mpg4"] = "video/mp4"
    }

    @JvmStatic
    fun isVideoFile(path: String): Boolean {
        // The lookup key includes the dot and matching is case-sensitive: "a.mp4" gives ".mp4" and
        // true, "a.MP4" gives false, and a path with no dot gives false.
        val lastDotIndex = path.lastIndexOf(".")
        return if (lastDotIndex < 0) {
            false
        } else mimeTypeMap.containsKey(path.substring(lastDotIndex))
    }
}
