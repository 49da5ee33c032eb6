/*
 * Keeps download bookkeeping as Gson JSON strings in the shared UiPreferences store. It holds two
 * lists: a linked list of progress entries and an array list of finished video records. Each list
 * is read whole, changed by the caller and written back whole. getDownloadStatus joins the two,
 * checking progress entries first and falling back to finished records. addVideoInfo is the only
 * synchronized member. Fixed paths for WhatsApp statuses and the DCIM output folder are also kept
 * here.
 */
package com.quarenia.videodownloader.data

import android.os.Environment
import com.google.gson.Gson
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.util.StringUtils
import java.io.File
import java.util.ArrayList
import java.util.LinkedList

object DownloadStorage {
    /**
     * Ends with a separator so the relative statusesPath, which also ends with one, can be
     * appended directly.
     */
    val whatsAppPath: String =
            Environment.getExternalStorageDirectory().path + File.separator + "WhatsApp" + File.separator

    val statusesPath: String = "Media" + File.separator + ".Statuses" + File.separator

    /**
     * Builds a new File on every access and does not create the folder.
     */
    val downloadDir: File
        get() {
            return File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "AllVideoDL")
        }

    /**
     * Each access parses a fresh copy, so changes only persist once passed to saveProgressInfos.
     */
    val progressInfos: LinkedList<ProgressInfo>
        get() {
            val preferences = UiPreferences.getInstance()
            val listJson = preferences.getString(
                    "VIDEO_DOWNLOAD_PROGRESS_INFOS",
                    "")!!
            // An empty string, the default, means nothing was saved yet and gives an empty list.
            return if (listJson.isNotEmpty()) {
                val gson = Gson()
                // The TypeToken subclass carries the generic element type, so Gson builds
                // ProgressInfo objects instead of raw maps.
                gson.fromJson<LinkedList<ProgressInfo>>(listJson, ProgressInfoListType().type)
            } else LinkedList()
        }

    fun saveProgressInfos(pInfos: LinkedList<ProgressInfo>) {
        val prefs = UiPreferences.getInstance()
        val gson = Gson()
        val listJson = gson.toJson(pInfos)
        prefs.putString("VIDEO_DOWNLOAD_PROGRESS_INFOS", listJson)
    }

    fun getDownloadStatus(name: String): DownloadStatus {
        val downloadStatus = DownloadStatus(name)
        // There is no break, so a later matching entry overrides an earlier one; FAILED entries
        // are skipped and fall through to the finished-record check.
        for (pInfo in DownloadStorage.progressInfos) {
            if (pInfo.videoInfo.name == downloadStatus.name && pInfo.status != ProgStatus.FAILED) {
                downloadStatus.status = pInfo.status
                downloadStatus.progressSize = pInfo.progressSize
                downloadStatus.path = pInfo.videoInfo.path
            }
        }
        // When the progress entries left the status at UNEXIST, the first finished record with the
        // same name sets path, formatted size and COMPLETED; with no match the status stays
        // UNEXIST.
        if (downloadStatus.status == ProgStatus.UNEXIST) {
            var statusTmp = ProgStatus.UNEXIST
            for (videoInfo in DownloadStorage.videoInfos) {
                if (videoInfo.name == downloadStatus.name) {
                    downloadStatus.path = videoInfo.path
                    downloadStatus.progressSize = StringUtils.formatFileSize(videoInfo.size)
                    statusTmp = ProgStatus.COMPLETED
                    break
                }
            }
            downloadStatus.status = statusTmp
        }
        return downloadStatus
    }

    /**
     * Serializes the load, duplicate check, append and save of concurrent calls to this method.
     */
    @Synchronized
    fun addVideoInfo(vInfo: VideoInfo) {
        val vInfos = DownloadStorage.videoInfos
        var isExist = false
        // Matches by name only, so a record with an existing name is dropped rather than replacing
        // the stored one.
        for (tmp in vInfos) {
            if (tmp.name == vInfo.name) isExist = true
        }
        if (!isExist) {
            vInfos.add(vInfo)
            saveVideoInfos(vInfos)
        }
    }

    val videoInfos: ArrayList<VideoInfo>
        get() {
            val preferences = UiPreferences.getInstance()
            val listJson = preferences.getString(
                    "VIDEO_DOWNLOAD_VIDEO_INFOS", "")!!
            return if (listJson.isNotEmpty()) {
                val gson = Gson()
                gson.fromJson<ArrayList<VideoInfo>>(listJson, VideoInfoListType().type)
            } else ArrayList()
        }

    /**
     * Replaces the whole stored list with the given one.
     */
    fun saveVideoInfos(vInfos: ArrayList<VideoInfo>) {
        val prefs = UiPreferences.getInstance()
        val gson = Gson()
        val videoUrlListJson = gson.toJson(vInfos)
        prefs.putString("VIDEO_DOWNLOAD_VIDEO_INFOS", videoUrlListJson)
    }

    fun deleteFile(path: String) {
        val toDelete = File(path)
        // Directories and missing paths are left untouched.
        if (toDelete.isFile and toDelete.exists()) {
            toDelete.delete()
        }
    }

}
