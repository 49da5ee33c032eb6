/*
 * Lists the video files in the statuses folder under the WhatsApp storage path as VideoInfo
 * entries and tells the attached view whether to show the empty or the content state. Each
 * loadVideos call rebuilds the same list and sets isEmpty to match.
 */
package com.quarenia.videodownloader.ui.support.whatsapp

import android.content.Context
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.base.presenter.BasePresenter
import com.quarenia.videodownloader.util.MimeTypeUtils
import java.io.File

class WhatsAppPresenter(context: Context) : BasePresenter<WhatsAppView>(context) {

    /**
     * Cleared and refilled on every load, so callers get the same list object back each time.
     */
    private val videoList = ArrayList<VideoInfo>()
    /**
     * True until a load finds at least one video.
     */
    var isEmpty = true

    fun loadVideos(): ArrayList<VideoInfo> {
        videoList.clear()
        val file = File(DownloadStorage.whatsAppPath)
        val path = DownloadStorage.whatsAppPath + DownloadStorage.statusesPath
        val whatsAppFile = File(path)
        // Both the base folder and its statuses subfolder must exist, otherwise the list stays
        // empty.
        if (!file.exists() || !whatsAppFile.exists()) {
            view?.showEmptyView()
        } else {
            val files = whatsAppFile.listFiles()
            // listFiles gives null when the folder can't be read; nothing is added then.
            if (files != null) for (videoFile in files) {
                if (MimeTypeUtils.isVideoFile(videoFile.path)) {
                    videoList.add(VideoInfo(videoFile.name, "", videoFile.path, 0, "", 0, 0, 0, "", null))
                }
            }
            if (videoList.isEmpty()) {
                view?.showEmptyView()
            }
        }
        isEmpty = if (videoList.isEmpty()) {
            view?.showEmptyView()
            true
        } else {
            view?.showContentView()
            false
        }
        return videoList
    }

}
