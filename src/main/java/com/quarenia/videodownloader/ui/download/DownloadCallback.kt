package com.quarenia.videodownloader.ui.download

import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.VideoInfo

/**
 * The host of the download screens: it starts a download, returns the status of a video by name
 * and keeps the badge counts of the progress and finished tabs.
 */
interface DownloadCallback {

    fun startDownload(videoInfo: VideoInfo)
    fun getDownloadStatus(name: String) : DownloadStatus
    fun addProgressCount(number: Int)
    fun setProgressCount(number: Int)
    fun addFinishedCount(number: Int)

}
