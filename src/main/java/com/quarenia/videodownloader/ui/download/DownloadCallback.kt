package com.quarenia.videodownloader.ui.download

import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.VideoInfo

/**
 * Status callbacks keyed by download id. findInfo returns the status for a url.
 */
interface DownloadCallback {

    fun onVideoUpdated(videoInfo: VideoInfo)
    fun findInfo(url: String) : DownloadStatus
    fun onDownloading(downloadId: Int)
    fun onPaused(downloadId: Int)
    fun onFailed(downloadId: Int)

}
