/*
 * Mutable holder for a path, a file name and an integer time, each defaulting to empty or zero.
 */
package com.quarenia.videodownloader.data

data class VideoStatus(
        var path: String = "",
        var fileName: String = "",
        var currTime: Int = 0) {
}
