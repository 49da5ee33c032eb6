/*
 * Stateless helpers over ProgressInfo entries and the system DownloadManager. A downloadId of -1
 * marks an entry not yet handed to DownloadManager. resetForRetry, findNotStarted and isActive all
 * rely on that value. canRetry, shouldRetry and resetForRetry together allow up to 3 retries of a
 * failed entry.
 */
package com.quarenia.videodownloader.ui.download

import android.app.DownloadManager
import android.content.Context
import android.media.MediaScannerConnection
import android.webkit.MimeTypeMap
import com.quarenia.videodownloader.data.ProgStatus
import com.quarenia.videodownloader.data.ProgressInfo
import com.quarenia.videodownloader.util.log.Logger
import java.io.File
import java.util.LinkedList

object DownloadHelper {

    private var extensionDot = "."
    private var TAG = "downloadStatus"

    /**
     * WAITING, DOWNLOADING and PAUSE entries are always kept for another attempt, FAILED ones only
     * while canRetry allows it, and any other status is dropped.
     */
    fun shouldRetry(info: ProgressInfo): Boolean {
        return when(info.status) {
            ProgStatus.WAITING, ProgStatus.DOWNLOADING, ProgStatus.PAUSE -> {
                true
            }

            ProgStatus.FAILED -> {
                return canRetry(info)
            }

            else -> {
                false
            }
        }
    }

    // a failed download is retried at most 3 times
    @Synchronized
    fun canRetry(info: ProgressInfo): Boolean {
        // With retryTimes at 0, 1 or 2 this is true; the third resetForRetry raises it to 3, after
        // which a failed entry stays failed.
        return (info.status == ProgStatus.FAILED) and (info.videoInfo.retryTimes < 3)
    }

    fun isActive(pInfo: ProgressInfo): Boolean {
        // An entry counts as active only once it has a download id and is not failed, so a fresh
        // WAITING entry with id -1 is not counted.
        return (pInfo.downloadId != -1L) and (pInfo.status != ProgStatus.FAILED)
    }

    fun findSameNameFailed(infos: LinkedList<ProgressInfo>, pInfo: ProgressInfo): ProgressInfo? {
        for (info in infos) {
            // Matching uses contains, not equality: a stored name "clip(1)" matches a new entry
            // named "clip". The first match in list order is returned.
            if (info.videoInfo.name.contains(pInfo.videoInfo.name) and (info.status == ProgStatus.FAILED)) {
                return info
            }
        }
        return null
    }

    fun appendExtension(pInfo: ProgressInfo) {
        // The extension comes from the MIME type, e.g. "video/mp4" gives ".mp4". The path is left
        // unchanged if it already contains that text, or if the type has no known extension.
        val ext = extensionDot + (MimeTypeMap.getSingleton().getExtensionFromMimeType(pInfo.videoInfo.fileType) ?: return)
        // The contains check keeps repeated calls from adding the extension twice.
        if (!pInfo.videoInfo.path.contains(ext)) {
            pInfo.videoInfo.path = pInfo.videoInfo.path + ext
        }
    }

    fun countActive(infos: LinkedList<ProgressInfo>): Int {
        return infos.sumBy { if (isActive(it)) 1 else 0 }
    }

    /**
     * Clearing the id to -1 makes findNotStarted pick the entry again and isActive ignore it.
     * Zeroing bytes and time restarts speed and progress figures from scratch.
     */
    fun resetForRetry(pInfo: ProgressInfo) {
        pInfo.videoInfo.retryTimes += 1
        pInfo.status = ProgStatus.WAITING
        pInfo.downloadId = -1L
        pInfo.progressSpeed = ""
        pInfo.oldTime = 0
        pInfo.oldBytes = 0
        pInfo.currBytes = 0
        pInfo.totalBytes = 0
    }

    fun findNotStarted(infos: LinkedList<ProgressInfo>): ProgressInfo? {
        for (info in infos) {
            // Returns the first entry with id -1 in list order, whatever its status.
            if (info.downloadId == -1L) {
                return info
            }
        }
        return null
    }

    fun queryDownloadIds(manager: DownloadManager): LinkedList<Long> {
        val ids = LinkedList<Long>()
        // Successful downloads are left out. One query runs per status, so ids are grouped in this
        // status order.
        val statusArray = arrayOf(DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_FAILED)
        for (status in statusArray) {
            val query = DownloadManager.Query().also {
                it.setFilterByStatus(status)
            }
            val cursor = manager.query(query)
            try {
                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop adds
                // nothing.
                cursor?.moveToFirst()
                if (cursor != null) {
                    while (!cursor.isAfterLast) {
                        val downloadId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))
                        ids.add(downloadId)
                        cursor.moveToNext()
                    }
                }
            } finally {
                // Closing in finally releases the cursor even if reading a column throws.
                cursor?.close()
            }
        }
        return ids
    }

    fun deleteLocalFile(pInfo: ProgressInfo) {
        val localFile = File(pInfo.videoInfo.path)
        if (localFile.exists()) {
            Logger.logDebug(TAG, "removeLocalFile(), " + pInfo.videoInfo.name)
            // The result of delete is ignored, so a file that cannot be removed goes unreported.
            localFile.delete()
        }
    }

    /**
     * The file name of the stored path, extension included, so the download lands at that path.
     */
    fun getVideoName(pInfo: ProgressInfo): String {
        return File(pInfo.videoInfo.path).name
    }

    fun scanFile(context: Context?, path: String) {
        // The scan lets the media store index the finished file; the listener takes no action on
        // completion.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, MediaScanListener)
    }

}
