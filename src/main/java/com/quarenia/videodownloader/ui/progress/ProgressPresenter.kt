/*
 * Keeps the list of pending downloads, saves it through DownloadStorage and feeds it to the system
 * DownloadManager a few at a time. addVideo stores a new item and calls checkWaitingProgress,
 * which posts one delayed start message per free slot; each start message in handleMessage
 * enqueues the next not-started item and starts a polling thread for it. A WHAT_DOWNLOAD_COMPLETE
 * message removes the item, records it as finished, notifies and logs it, and checkWaitingProgress
 * then fills the freed slot, while handleDownloadFailed either resets an item for retry or drops
 * it from the count. Count changes reach the listener through runnables posted to the UI thread,
 * and most methods that touch the list synchronize on the presenter.
 */
package com.quarenia.videodownloader.ui.progress

import android.app.DownloadManager
import android.app.PendingIntent
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Message
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.ProgStatus
import com.quarenia.videodownloader.data.ProgressInfo
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.base.presenter.BasePresenter
import com.quarenia.videodownloader.ui.download.DownloadCallback
import com.quarenia.videodownloader.ui.download.DownloadHelper
import com.quarenia.videodownloader.ui.handler.MessageCallback
import com.quarenia.videodownloader.ui.home.HomeActivity
import com.quarenia.videodownloader.util.NotificationHelper
import com.quarenia.videodownloader.util.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import java.util.IdentityHashMap
import java.util.LinkedList
import kotlin.concurrent.thread

class ProgressPresenter(context: Context) : BasePresenter<ProgressView>(context), MessageCallback {

    /**
     * Messages are matched in the order of the when branches: WHAT_REFRESH first, then
     * WHAT_DOWNLOAD_COMPLETE, then startDownloadWhat, which is 0.
     */
    private val WHAT_REFRESH = 0x10

    /**
     * Compared by value in handleMessage, so it must stay distinct from WHAT_REFRESH and
     * startDownloadWhat.
     */
    internal val WHAT_DOWNLOAD_COMPLETE = 0x08

    internal val TAG = "downloadStatus"

    private val numTag = "downloadStatus_num"

    /**
     * Upper bound on running downloads that checkWaitingProgress fills up to.
     */
    private val MAX_ACTIONS = 3

    internal var isRefreshing = false

    internal var progressInfos = LinkedList<ProgressInfo>()


    /**
     * Identity-based set, so two ProgressInfo objects that compare equal are still tracked as
     * separate polls; all access is synchronized on the set itself.
     */
    private val polledInfos = Collections.newSetFromMap(IdentityHashMap<ProgressInfo, Boolean>())

    internal var metadataRetriever = MediaMetadataRetriever()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Message code for "start the next waiting download"; many such messages can be pending at
     * once, one per free slot.
     */
    private var startDownloadWhat = 0

    internal var listener: DownloadCallback? = null

    internal var downloadManager = mActivity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    init {
        // When the context is not a DownloadCallback, listener stays null and count updates are
        // dropped.
        if (context is DownloadCallback) {
            listener = context
        }
    }

    override fun handleMessage(message: Message?) {
        when (message?.what) {
            WHAT_REFRESH -> {
                view?.onRefreshTick()
                checkWaitingProgress()
            }
            WHAT_DOWNLOAD_COMPLETE -> {
                val info = message?.obj as ProgressInfo
                // removeCompleted (on resume) may have taken the entry out and recorded it already.
                val listed = progressInfos.any { it === info }
                removeProgressInfo(info)
                if (listed) handleDownloadSuccess(info)
                val title = getString(R.string.videodownloader_notice_title)
                val content = getString(R.string.videodownloader_notice_text)
                // Request code 2 with FLAG_ONE_SHOT opens the home screen; notification id 1001 is
                // shared, so a later completion replaces the earlier notice.
                val pendingIntent = PendingIntent.getActivity(mActivity,
                        2, HomeActivity.createIntent(mActivity!!, 1, null), PendingIntent.FLAG_ONE_SHOT)
                NotificationHelper.showNotification(title, content, 1001,
                        pendingIntent, true)
                // Each known source name maps to its own numeric analytics code; any other source,
                // including unknown sites, is reported as 99.
                when (info.videoInfo.from) {
                    "facebook" -> AnalyticsReporter.logTableVideoResource(1)
                    "instagram" -> AnalyticsReporter.logTableVideoResource(2)
                    "twitter" -> AnalyticsReporter.logTableVideoResource(6)
                    "tumblr" -> AnalyticsReporter.logTableVideoResource(7)
                    "pornhub" -> AnalyticsReporter.logTableVideoResource(11)
                    else -> AnalyticsReporter.logTableVideoResource(99)
                }
                val url = info.videoInfo.url
                // The duration is read on an io thread and delivered on the main thread; keeping
                // the subscription in compositeDisposable lets onDestroy cancel it.
                compositeDisposable.add(Observable.create(DurationEmitter(this, url)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(DurationCategoryTracker))
                return
            }
            startDownloadWhat -> {
                // A start message that finds no waiting item does nothing, so surplus messages
                // posted for free slots are harmless.
                val info = DownloadHelper.findNotStarted(progressInfos)
                if (info != null) {
                    DownloadHelper.appendExtension(info)
                    val request = DownloadManager.Request(Uri.parse(info.videoInfo.url))
                    // The file lands in DCIM/AllVideoDL under the name DownloadHelper builds,
                    // which may already carry the extension appended just above.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM,
                            "AllVideoDL" + File.separator + DownloadHelper.getVideoName(info))
                    // The enqueue id is stored on the item and saved before polling starts, because
                    // the query in RefreshDownloadProgressTask filters on it, also after a restart.
                    info.downloadId = downloadManager.enqueue(request)
                    saveProgressInfos()
                    Logger.d(TAG, "refresh pInfo -> " + info.toString())
                    refreshDownloadProgress(info)
                }
            }
        }
    }

    fun addVideo(vInfo: VideoInfo) {
        val dir = DownloadStorage.downloadDir
        // Gives up silently, adding nothing, when the directory is missing and cannot be created.
        if (!dir.exists() and !dir.mkdirs()) {
            return
        }
        vInfo.path = dir.path + File.separator + vInfo.name

        // Adding may instead revive a failed item with the same name, see addProgressInfo.
        addProgressInfo(ProgressInfo(vInfo))

        view?.onProgressChanged()

        checkWaitingProgress()
    }

    @Synchronized
    fun loadProgressInfos(): LinkedList<ProgressInfo> {
        // Reads from storage only while the in-memory list is empty, so repeated calls never
        // duplicate entries.
        if (progressInfos.isEmpty()) {
            for (progressInfo in DownloadStorage.progressInfos) {
                progressInfos.add(progressInfo)
            }
        }
        // Counts items that shouldRetry accepts; the result is posted to the UI thread and
        // replaces the listener's count rather than adding to it.
        var runningCount = 0
        for (info in progressInfos) {
            if (DownloadHelper.shouldRetry(info)) {
                runningCount++
            }
        }
        mActivity?.runOnUiThread(UpdateRunningCountRunnable(this, runningCount))
        updateEmptyState()
        return progressInfos
    }

    internal fun scheduleRefresh() {
        // Dropping any pending refresh first keeps at most one refresh queued, so repeated calls
        // within 500 ms collapse into one tick.
        handler?.removeMessages(WHAT_REFRESH)
        val message = handler?.obtainMessage()
        message?.what = WHAT_REFRESH
        handler?.sendMessageDelayed(message, 500L)
    }

    internal fun refreshDownloadProgress(info: ProgressInfo) {
        // Poll the system download on its own thread until it has finished or failed; one thread
        // per entry, so a resume does not start a second poll that reports the same result again.
        if (synchronized(polledInfos) { !polledInfos.add(info) }) return
        thread {
            try {
                RefreshDownloadProgressTask(this, info).invoke()
            } finally {
                synchronized(polledInfos) { polledInfos.remove(info) }
            }
        }
    }

    @Synchronized
    internal fun removeCompleted() {
        // Iterator removal is needed because items are removed while the list is walked.
        val iterator = progressInfos.iterator()
        while (iterator.hasNext()) {
            val progressInfo = iterator.next()
            if (progressInfo.status == ProgStatus.COMPLETED) {
                iterator.remove()
                // Runs with the presenter lock still held; handleDownloadSuccess and the
                // checkWaitingProgress it calls take the same lock again.
                handleDownloadSuccess(progressInfo)
            }
        }
    }

    @Synchronized
    internal fun checkWaitingProgress() {
        val runningNums = DownloadHelper.countActive(progressInfos)
        Logger.d(TAG, "checkWaitingProgress runningNums -> " + runningNums.toString())
        if (runningNums < MAX_ACTIONS) {
            // Post one start message for every free download slot, replacing any still pending
            handler?.removeMessages(startDownloadWhat)
            // Loop 0..allowed posts MAX_ACTIONS - runningNums messages: with 1 running, allowed is
            // 1 and two start messages are posted, each 5 s later.
            val allowed = MAX_ACTIONS - runningNums - 1
            if (allowed >= 0) {
                for (i in 0..allowed) {
                    val msg = handler?.obtainMessage()
                    msg?.what = startDownloadWhat
                    handler?.sendMessageDelayed(msg, 5000)
                }
            }
        }
        // Runs whether or not a slot was free.
        removeStaleDownloads()
    }

    @Synchronized
    private fun addProgressInfo(info: ProgressInfo) {
        // A failed item with the same name is reused instead of adding a duplicate row: its old
        // system download is removed, its state reset and its video info replaced.
        val sameNameInfo = DownloadHelper.findSameNameFailed(progressInfos, info)
        if (sameNameInfo == null) {
            progressInfos.add(info)
        } else {
            downloadManager.remove(sameNameInfo.downloadId)
            DownloadHelper.resetForRetry(sameNameInfo)
            sameNameInfo.videoInfo = info.videoInfo
        }
        saveProgressInfos()
        Logger.d(numTag, "addProgressInfo() progressNum +1")
        // The count rises by one in both branches, for a new item and for a revived one.
        updateProgressNum(1)
        updateEmptyState()
        Logger.d(TAG, "addProgressInfo " + info.videoInfo.name + " and mProgressInfos size = " + progressInfos.size)
    }

    @Synchronized
    internal fun removeProgressInfo(info: ProgressInfo) {
        progressInfos.remove(info)
        saveProgressInfos()
        // The count drops only for items that shouldRetry accepts or that completed; other items
        // leave it as it is.
        if (DownloadHelper.shouldRetry(info) || info.status == ProgStatus.COMPLETED) {
            Logger.d(numTag, "removeProgressInfo() progressNum -1")
            updateProgressNum(-1)
        }
        updateEmptyState()
        Logger.d(TAG, "removeProgressInfo "
                + info.videoInfo.name
                + " and mProgressInfos size = " + progressInfos.size)
    }

    @Synchronized
    fun saveProgressInfos() {
        DownloadStorage.saveProgressInfos(progressInfos)
    }

    // Removes system downloads that no tracked, non-failed item owns
    @Synchronized
    private fun removeStaleDownloads() {
        val ids = DownloadHelper.queryDownloadIds(downloadManager)
        Logger.w(TAG, "all ids -> " + ids.toString())
        for (myInfo in progressInfos) {
            val downloadId = myInfo.downloadId
            val status = myInfo.status
            // Example: system ids {5, 7, 9} with item 5 downloading and item 7 failed leaves {7,
            // 9}, and both are then removed from the DownloadManager.
            while (ids.contains(downloadId) && status != ProgStatus.FAILED) {
                ids.remove(downloadId)
            }
        }
        if (ids.isNotEmpty()) {
            Logger.w(TAG, "remove ids -> " + ids.toString())
            downloadManager.remove(*ids.toLongArray())
        }
    }

    @Synchronized
    private fun handleDownloadSuccess(info: ProgressInfo) {
        DownloadStorage.addVideoInfo(info.videoInfo)
        // One more finished video for the finished tab's badge.
        mActivity?.runOnUiThread(AddFinishedCountRunnable(this))
        view?.showDownloadSucceeded(info.videoInfo.name)
        // A completed item frees a slot, so waiting items can be started.
        checkWaitingProgress()
        notifyListChanged()
        // Asks the media scanner to index the finished file.
        DownloadHelper.scanFile(MainEntry.getAppContext(), info.videoInfo.path)
        Logger.d(TAG, "download sussed, vInfo = " + info.videoInfo.toString())
        if (File(info.videoInfo.path).exists()) {
            Logger.w(TAG, info.videoInfo.name + " exist!!!!")
        }
    }

    @Synchronized
    internal fun handleDownloadFailed(info: ProgressInfo) {
        Logger.d(TAG, "handleDownloadFailed() " + info.videoInfo.name)
        // A retryable item is reset and stays listed so a later start message can pick it up
        // again; otherwise it leaves the running count.
        if (DownloadHelper.canRetry(info)) {
            DownloadHelper.resetForRetry(info)
        } else {
            Logger.d(numTag, "handleDownloadFailed() progressNum -1")
            updateProgressNum(-1)
        }
        saveProgressInfos()
        // The partial file is deleted in both cases, so a retry starts from an empty file.
        DownloadHelper.deleteLocalFile(info)
        // The refresh tick redraws the list and runs checkWaitingProgress, which can start the
        // reset item or another waiting one.
        scheduleRefresh()
    }

    @Synchronized
    private fun updateProgressNum(action: Int) {
        // The change is +1 or -1 and is added to the listener's count on the UI thread.
        mActivity?.runOnUiThread(AddProgressCountRunnable(this, action))
    }

    @Synchronized
    private fun notifyListChanged() {
        mActivity?.runOnUiThread {
            view?.enableResumeRefresh()
        }
    }

    private fun updateEmptyState() {
        if (progressInfos.isEmpty()) {
            view?.showEmptyView()
        } else {
            view?.hideEmptyView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the retriever and cancels pending duration lookups; polling threads started by
        // refreshDownloadProgress are not touched here.
        metadataRetriever.release()
        compositeDisposable.clear()
    }

}
