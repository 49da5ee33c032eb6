/*
 * Polls DownloadManager about once per second for a single ProgressInfo, copying status, byte
 * counts, percent and speed into it and telling the presenter's view. The loop blocks the calling
 * thread, because each pass sleeps one second in finally. It ends when the presenter starts
 * refreshing, the item no longer qualifies for retry, or it has no download id. Completion goes to
 * the presenter's handler as a delayed message, and a first failure goes to handleDownloadFailed.
 * A query exception either drops the item or marks it failed, depending on whether DownloadManager
 * is enabled.
 */
package com.quarenia.videodownloader.ui.progress

import android.app.DownloadManager
import android.database.Cursor
import com.quarenia.videodownloader.data.ProgStatus.COMPLETED
import com.quarenia.videodownloader.data.ProgStatus.DOWNLOADING
import com.quarenia.videodownloader.data.ProgStatus.FAILED
import com.quarenia.videodownloader.data.ProgStatus.PAUSE
import com.quarenia.videodownloader.data.ProgStatus.UNEXIST
import com.quarenia.videodownloader.data.ProgressInfo
import com.quarenia.videodownloader.ui.download.DownloadHelper
import com.quarenia.videodownloader.util.DownloadManagerUtils
import com.quarenia.videodownloader.util.StringUtils
import com.quarenia.videodownloader.util.log.Logger
import java.io.File

/**
 * Polls the DownloadManager to update progress information
 */
internal class RefreshDownloadProgressTask(private val presenter: ProgressPresenter, private val pInfo: ProgressInfo) : Function0<Unit> {

    override fun invoke() {
        while (true) {
            // both operands are always evaluated
            val should: Boolean = DownloadHelper.shouldRetry(pInfo) and (pInfo.downloadId != -1L)
            // Checked at the top of every pass, so setting isRefreshing stops this loop at its
            // next iteration.
            if (!(!presenter.isRefreshing && should)) {
                return
            }

            var downloadedBytes: Long
            var totalSizeBytes: Long

            // The filter matches only this item's download id, so the cursor holds at most that
            // one row.
            val query = DownloadManager.Query().setFilterById(pInfo.downloadId)
            var c: Cursor? = null
            try {
                c = presenter.downloadManager.query(query)
                c.moveToFirst()
                val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                when (status) {
                    DownloadManager.STATUS_PAUSED -> {
                        val reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON))
                        // The view is notified only on the change into PAUSE; repeated paused
                        // polls just wait.
                        if (pInfo.status == PAUSE) {
                            continue
                        }

                        pInfo.status = PAUSE
                        Logger.logDebug(presenter.TAG, "download pause reason -> $reason")
                        Logger.logDebug(presenter.TAG, "download pause pInfo -> $pInfo")
                        presenter.view?.onProgressChanged()
                    }
                    // A pending download changes nothing and is polled again.
                    DownloadManager.STATUS_PENDING -> {
                    }
                    DownloadManager.STATUS_RUNNING -> {
                        downloadedBytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        totalSizeBytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        pInfo.currBytes = downloadedBytes
                        pInfo.totalBytes = totalSizeBytes
                        // Progress is reported only after more than 10 bytes beyond the last
                        // report. Example: oldBytes 5,000 and downloaded 5,008 gives 8 ≤ 10, so
                        // the pass ends without an update. The bytes read above are still kept.
                        if (downloadedBytes - pInfo.oldBytes <= 10) {
                            continue
                        }
                        val currTime = System.currentTimeMillis()
                        // The first report has oldTime 0 and counts as 1000 ms. Skipped passes
                        // leave oldTime unchanged, so timeDiff spans everything since the last
                        // report.
                        val timeDiff = if (pInfo.oldTime == 0L) 1000L else currTime - pInfo.oldTime
                        if (timeDiff < 10) {
                            continue
                        }
                        // Example: 2,500,000 of 10,000,000 bytes gives 25.
                        pInfo.progress = (pInfo.currBytes * 100f / pInfo.totalBytes).toInt()
                        pInfo.progressSize = (StringUtils.formatFileSize(pInfo.currBytes) + "/"
                                + StringUtils.formatFileSize(pInfo.totalBytes))
                        pInfo.status = DOWNLOADING
                        // Bytes since the last report divided by elapsed seconds. Example: 500,000
                        // bytes over 2,000 ms gives 250,000 bytes/s before formatting.
                        val speed = downloadedBytes - pInfo.oldBytes
                        val timeSeconds = timeDiff / 1000f
                        if (speed > 0 && timeSeconds > 0) {
                            pInfo.progressSpeed = StringUtils.formatFileSize((speed / timeSeconds).toLong()) + "/s"
                        }
                        // These become the baseline for the next threshold check and speed
                        // calculation.
                        pInfo.oldBytes = pInfo.currBytes
                        pInfo.oldTime = currTime
                        presenter.saveProgressInfos()
                        presenter.view?.onProgressChanged()
                        Logger.logDebug(presenter.TAG, "Downloading " + pInfo.videoInfo.name)
                        if (!File(pInfo.videoInfo.path).exists()) {
                            Logger.logError(presenter.TAG, pInfo.videoInfo.name + " deleted!!!!")
                        }
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        pInfo.status = COMPLETED
                        // Read here too: the download may end before any running poll saw its size.
                        pInfo.totalBytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        // For any nonzero size this is 100. For a size of 0 the float division is
                        // NaN, and toInt gives 0.
                        pInfo.progress = (pInfo.totalBytes * 100f / pInfo.totalBytes).toInt()
                        pInfo.progressSize = (StringUtils.formatFileSize(pInfo.totalBytes)
                                + "/" + StringUtils.formatFileSize(pInfo.totalBytes))
                        pInfo.videoInfo.loadtime = System.currentTimeMillis()
                        // A size already recorded on the video is kept; only 0 is replaced by the
                        // downloaded total.
                        if (pInfo.videoInfo.size == 0L) {
                            pInfo.videoInfo.size = pInfo.totalBytes
                        }
                        presenter.view?.onProgressChanged()
                        presenter.handler?.let {
                            var postDelay: Long = 0
                            // Completion is passed on as WHAT_DOWNLOAD_COMPLETE after 500 ms, plus
                            // 100 ms when another one is already queued.
                            if (it.hasMessages(presenter.WHAT_DOWNLOAD_COMPLETE)) postDelay = 100
                            val message = it.obtainMessage()
                            message?.what = presenter.WHAT_DOWNLOAD_COMPLETE
                            message?.obj = pInfo
                            it.sendMessageDelayed(message, 500 + postDelay)
                        }

                    }
                    DownloadManager.STATUS_FAILED -> {
                        // As with pause, only the first failed poll updates the state and calls
                        // the presenter.
                        if (pInfo.status == FAILED) {
                            continue
                        }

                        pInfo.status = FAILED
                        // Only insufficient space shows the failure view; every first failure
                        // reaches handleDownloadFailed.
                        if (DownloadManager.ERROR_INSUFFICIENT_SPACE == c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON))) {
                            presenter.view?.showInsufficientSpace()
                        }
                        Logger.logDebug(presenter.TAG, "download fail reason -> " + c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)))
                        Logger.logDebug(presenter.TAG, "download fail pInfo -> $pInfo")
                        presenter.handleDownloadFailed(pInfo)
                    }
                }
            } catch (ex: Exception) {
                Logger.logError(presenter.TAG, ex.toString())
                // With DownloadManager enabled, the download counts as deleted: the item is
                // removed, marked UNEXIST and a refresh is scheduled. Otherwise the item is marked
                // failed and saved, and its download is removed from the manager.
                if (DownloadManagerUtils.isDownloadManagerEnabled(presenter.mActivity!!)) {
                    presenter.removeProgressInfo(pInfo)
                    pInfo.status = UNEXIST
                    presenter.view?.showDeleted()
                    presenter.scheduleRefresh()
                } else {
                    pInfo.status = FAILED
                    presenter.saveProgressInfos()
                    presenter.view?.enableResumeRefresh()
                    // A failing remove is caught here, so it cannot escape the outer catch.
                    try {
                        presenter.downloadManager.remove(pInfo.downloadId)
                    } catch (e: Exception) {
                        Logger.logError(presenter.TAG, e.toString())
                    }
                }
            } finally {
                // Also runs on each continue, so every pass closes its cursor and waits 1 s before
                // the next query.
                c?.close()
                Thread.sleep(1000)
            }
        }
    }
}
