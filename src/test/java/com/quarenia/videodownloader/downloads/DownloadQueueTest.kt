/*
 * Drives the download queue end to end through HomeActivity, with HostDownloadManager acting as
 * the system download manager. Tests change a request's status and byte counts on the host, then
 * wait for the app's polling thread to notice and post to the main thread. The main looper's clock
 * moves only when the test idles it, so the app's delayed steps run only then. Request ids start
 * at 0 in each test and follow enqueue order, and rows are listed newest first, so row 0 is the
 * last video started.
 */
package com.quarenia.videodownloader.downloads

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.provider.Settings
import android.os.Environment
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ProgressBar
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.quarenia.videodownloader.HostDownloadManager
import com.quarenia.videodownloader.HostSetup
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.ProgStatus
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.ui.home.HomeActivity
import com.quarenia.videodownloader.ui.progress.ProgressAdapter
import com.quarenia.videodownloader.ui.progress.ProgressPresenter
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DownloadQueueTest {

    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * The HostDownloadManager shadow of the real DownloadManager, used to read requests and their
     * count.
     */
    private val host = Shadow.extract<HostDownloadManager>(manager)
    private lateinit var controller: ActivityController<HomeActivity>

    @Before
    fun setUp() {
        // Each test starts with empty preferences except IS_FIRST_ENTER_APP set to false, and with
        // no analytics events left from an earlier test.
        UiPreferences.getInstance().preferences.edit().clear().putBoolean("IS_FIRST_ENTER_APP", false).commit()
        FirebaseAnalytics.getInstance(app).loggedEvents.clear()
    }

    @After
    fun tearDown() {
        // Leaving the screen stops the app's polling threads.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        UiPreferences.getInstance().preferences.edit().clear().commit()
    }

    /**
     * The downloads package is installed and given managerState before the activity starts,
     * because a disabled state must already show the settings dialog at launch; tab 1 is the
     * progress list the tests read.
     */
    private fun launch(managerState: Int = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT): HomeActivity {
        HostSetup.installDownloadsProvider()
        app.packageManager.setApplicationEnabledSetting("com.android.providers.downloads", managerState, 0)
        controller = Robolectric.buildActivity(HomeActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        controller.get().selectTab(1)
        idle(0)
        return controller.get()
    }

    /**
     * Each video has a local URL named after it and the type video/mp4; for name a this yields the
     * file a.mp4.
     */
    private fun video(name: String) = VideoInfo(name, "http://127.0.0.1/$name", "", fileType = "video/mp4")

    private fun str(id: Int) = app.getString(id)

    /**
     * Advances the main looper's clock by ms and runs whatever falls due; idle(0) runs only what
     * is due now.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits, bounded, for the app's polling thread (and what it posts to the main thread). */
    private fun waitFor(what: String, done: () -> Boolean) {
        // Polls every 5 ms for up to 10 s, idling the main looper each time so posted results
        // reach the views; on a timeout the check fails with the name of what was awaited.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(5)
            idle(0)
        }
        idle(0)
    }

    private val recycler get() = controller.get().findViewById<RecyclerView>(ViewIds.progress_recycler_view)
    private val adapter get() = recycler.adapter as ProgressAdapter
    /**
     * The progress entries the adapter shows, newest first.
     */
    private val infos get() = adapter.videoInfoList
    private fun info(name: String) = infos.first { it.videoInfo.name == name }

    private fun row(position: Int): View {
        // The recycler is measured and laid out at 1080 × 1920 so that holders exist for the asked
        // positions; without a bound holder the lookup returns null and the !! fails.
        recycler.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Sets the status on the request Robolectric keeps for that id.
     */
    private fun setStatus(id: Long, status: Int) = shadowOf(host.getRequest(id)).setStatus(status)

    /**
     * The ProgressPresenter is reached by calling getPresenter on the adapter's progressCallback
     * through reflection; its handler holds the messages the waits look for.
     */
    private val handler get() = ReflectionHelpers.callInstanceMethod<ProgressPresenter>(adapter.progressCallback, "getPresenter").handler!!

    /** Runs the download as the system does; waits until the app's poll has posted the completion (message 8). */
    private fun complete(id: Long) {
        // 2048 of 2048 bytes, so the finished file reports a size of 2048.
        HostDownloadManager.setBytes(id, 2048, 2048)
        setStatus(id, DownloadManager.STATUS_RUNNING)
        // RUNNING comes first so the app sees the download in progress before it succeeds.
        waitFor("download $id running") { infos.any { it.downloadId == id && it.status == ProgStatus.DOWNLOADING } }
        setStatus(id, DownloadManager.STATUS_SUCCESSFUL)
        waitFor("completion of $id") { handler.hasMessages(8) }
    }

    /** Fails the download; waits until the app's poll has handled it (it ends by scheduling a refresh, 0x10). */
    private fun fail(id: Long) {
        setStatus(id, DownloadManager.STATUS_FAILED)
        waitFor("failure of $id") { handler.hasMessages(0x10) }
    }

    /**
     * Returns the badge's text while it is visible, null while it is hidden.
     */
    private fun badge(id: Int): String? =
        controller.get().findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    private fun clickEditButton(position: Int) {
        // For a failed row this opens the retry menu, for a running row the delete dialog, as the
        // tests below expect.
        row(position).findViewById<View>(R.id.progress_edit_btn).performClick()
        idle(0)
    }

    @Test
    fun queueingListsNewestFirstAndRunsAtMostThree() {
        val activity = launch()
        for (name in listOf("a", "b", "c", "d")) activity.startDownload(video(name))
        idle(0)

        assertEquals(str(R.string.toast_download_start), ShadowToast.getTextOfLatestToast())
        // Storage keeps entries in start order, while row 0 shows d, the newest, still pending.
        assertEquals(listOf("a", "b", "c", "d"), DownloadStorage.progressInfos.map { it.videoInfo.name })
        assertEquals("d", text(row(0), R.id.progress_title))
        assertEquals(str(R.string.download_pending), text(row(0), R.id.progress_speed_txt))

        idle(5_000)
        // After 5 s there are three requests, and d is still unqueued with id -1.
        assertEquals(3, host.requestCount)
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // Request 0 writes to AllVideoDL/a.mp4 under the public DCIM folder.
        assertEquals(File(dir, "AllVideoDL/a.mp4").path, shadowOf(host.getRequest(0)).destination.path)
        assertEquals(-1L, info("d").downloadId)

        // Completing request 0 frees a slot; after 5.6 s, d is enqueued as request 3.
        complete(0)
        idle(5_600)
        assertEquals(4, host.requestCount)
        assertEquals(3L, info("d").downloadId)
    }

    @Test
    fun disabledDownloadManagerShowsItsSettingsInsteadOfQueueing() {
        // The disabled state makes the launch show the dialog at once.
        val activity = launch(PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(str(R.string.videodownloader_index_sysdownload), shadowOf(dialog).message.toString())
        // The positive button opens the settings page of the download provider package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(0)
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.android.providers.downloads", settings.dataString)

        // A later start opens a new dialog and neither records nor enqueues the video.
        activity.startDownload(video("a"))
        idle(5_000)
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(DownloadStorage.progressInfos.isEmpty())
        assertEquals(0, host.requestCount)
    }

    @Test
    fun runningRowShowsPercentSizeAndSpeedPausedRowShowsPending() {
        launch().startDownload(video("a"))
        idle(5_000)
        // 2,621,440 of 10,485,760 bytes is 2.5 × 1,048,576 of 10 × 1,048,576, that is 2.5 MB of 10
        // MB, or 25 %.
        HostDownloadManager.setBytes(0, 2_621_440, 10_485_760)
        setStatus(0, DownloadManager.STATUS_RUNNING)
        waitFor("progress shown") { row(0).findViewById<ProgressBar>(R.id.progress_bar).progress == 25 }
        val row = row(0)
        assertEquals("2.5 MB/10 MB", text(row, R.id.progress_txt))
        // The first reading counts as one second.
        assertEquals("2.5 MB/s", text(row, R.id.progress_speed_txt))

        // A paused download shows the pending text again.
        setStatus(0, DownloadManager.STATUS_PAUSED)
        waitFor("pause shown") { text(row(0), R.id.progress_speed_txt) == str(R.string.download_pending) }
    }

    @Test
    fun completionRecordsScansNotifiesAndCountsFinished() {
        val activity = launch()
        // A video marked from facebook, with a stated duration of 125,900 ms.
        val clip = video("clip").copy(from = "facebook")
        ShadowMediaMetadataRetriever.addMetadata(clip.url, MediaMetadataRetriever.METADATA_KEY_DURATION, "125900")
        activity.startDownload(clip)
        idle(5_000)
        complete(0)
        idle(600)

        // Completion empties the progress list and shows its empty view, stores a VideoInfo of
        // 2048 bytes and has the media scanner scan its path.
        assertTrue(infos.isEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.progress_empty_view).visibility)
        assertEquals("clip downloaded", ShadowToast.getTextOfLatestToast())
        val stored = DownloadStorage.videoInfos.single()
        assertEquals(2048L, stored.size)
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(stored.path))
        // The finished badge shows 1 and the progress badge is hidden.
        assertEquals("1", badge(ViewIds.tab_finished_red_dot))
        assertNull(badge(ViewIds.tab_progress_red_dot))
        val events = FirebaseAnalytics.getInstance(app).loggedEvents
        // For this facebook video, the resource event carries showtype 1.
        assertEquals("1", events.single { it.first == "TABLE_VIDEO_RESOURCE" }.second!!.getString("showtype"))
        waitFor("duration report") { events.any { it.first == "Table_video_duration" } }
        // 125,900 ms is 2 min 5.9 s, reported as the duration "2".
        assertEquals("2", events.single { it.first == "Table_video_duration" }.second!!.getString("duration"))

        // Notification 1001 carries notice_title; its intent, delivered as a new intent, switches
        // the pager to page 2, the finished tab.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001)
        assertEquals(str(R.string.videodownloader_notice_title), shadowOf(notification).contentTitle)
        controller.newIntent(shadowOf(notification.contentIntent).savedIntent)
        idle(0)
        assertEquals(2, activity.findViewById<ViewPager>(ViewIds.view_pager).currentItem)
    }

    /** After a completion, the screen refreshes its list on each resume. */
    private fun twoQueuedFirstDone() {
        // Two videos are started; a completes, and b remains as request 1.
        launch().apply { startDownload(video("a")); startDownload(video("b")) }
        idle(5_000)
        complete(0)
        idle(600)
    }

    @Test
    fun resumeWhileCompletionIsPendingCountsItOnce() {
        twoQueuedFirstDone()
        // complete(1) returns as soon as message 8 is queued, so the pause and resume below happen
        // before that message is handled.
        complete(1)
        // The user leaves and comes back before the completion message is handled.
        controller.pause().resume()
        idle(600)

        // a and b are each stored once and the finished badge reads 2, even though the resume
        // refreshed the list while b's completion was pending.
        assertEquals(listOf("a", "b"), DownloadStorage.videoInfos.map { it.name })
        assertEquals("2", badge(ViewIds.tab_finished_red_dot))
        assertNull(badge(ViewIds.tab_progress_red_dot))
    }

    @Test
    fun resumeDoesNotPollADownloadTwice() {
        twoQueuedFirstDone()
        // The resume happens before b fails, so any poll it might start would see the same
        // failure.
        controller.pause().resume()
        fail(1)
        // Time for a second poll of the same download to handle the failure again, if one ran.
        Thread.sleep(200)
        idle(0)

        // retryTimes 1 means b's failure was handled by one poll only, and the badge still counts
        // b in progress.
        assertEquals(1, info("b").videoInfo.retryTimes)
        assertEquals("1", badge(ViewIds.tab_progress_red_dot))
    }

    @Test
    fun failedDownloadIsRetriedThreeTimesThenItsMenuRetries() {
        launch().startDownload(video("a"))
        // Ids 0 to 3 are the first attempt and three retries; each failed attempt is queued again
        // under the next id within the 5.6 s idle.
        for (id in 0L..3L) {
            idle(5_600)
            assertEquals(id, info("a").downloadId)
            // Only the first failure carries ERROR_INSUFFICIENT_SPACE, and only that one expects
            // the insufficient-memory toast.
            if (id == 0L) HostDownloadManager.setReason(0, DownloadManager.ERROR_INSUFFICIENT_SPACE)
            fail(id)
            if (id == 0L) assertEquals(str(R.string.download_memory_insufficient), ShadowToast.getTextOfLatestToast())
        }
        // After the fourth failure the entry stays FAILED with 3 retries and no longer counts in
        // the progress badge.
        assertEquals(ProgStatus.FAILED, info("a").status)
        assertEquals(3, info("a").videoInfo.retryTimes)
        idle(600) // the refresh tick redraws the list
        assertEquals(str(R.string.download_failed), text(row(0), R.id.progress_speed_txt))
        assertNull(badge(ViewIds.tab_progress_red_dot))

        clickEditButton(0)
        val menu = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.window_common_list_list)
        // The popup list is measured without constraints and laid out at its measured size so that
        // its first child exists.
        menu.measure(0, 0)
        menu.layout(0, 0, menu.measuredWidth, menu.measuredHeight)
        assertEquals(str(R.string.pop_retry_btn), text(menu.getChildAt(0), R.id.popwindow_txt))
        menu.getChildAt(0).performClick()
        idle(300)
        idle(5_000)
        // Retry queues the video again as request 4, resets its retry count to 0 and counts it in
        // the badge again.
        assertEquals(4L, info("a").downloadId)
        assertEquals(0, info("a").videoInfo.retryTimes)
        assertEquals("1", badge(ViewIds.tab_progress_red_dot))
    }

    @Test
    fun deletingARunningRowRemovesEntryFileDownloadAndBadgeCount() {
        val activity = launch()
        activity.startDownload(video("a"))
        activity.startDownload(video("b"))
        // Both videos count in the badge at once, before any request is made.
        assertEquals("2", badge(ViewIds.tab_progress_red_dot))
        idle(5_000)
        // A partial file at b's path, which deletion must remove.
        val file = File(info("b").videoInfo.path).apply { parentFile!!.mkdirs(); writeText("part") }
        HostDownloadManager.setBytes(1, 100, 1000)
        setStatus(1, DownloadManager.STATUS_RUNNING)
        waitFor("progress") { DownloadStorage.progressInfos.any { it.status == ProgStatus.DOWNLOADING } }

        // Row 0 is b, the newest, now downloading as request 1.
        clickEditButton(0)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(str(R.string.delete_dialog_content), shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(0)

        // Deleting removes b's entry, file and request, toasts success and leaves the badge at 1
        // for a.
        assertEquals(listOf("a"), DownloadStorage.progressInfos.map { it.videoInfo.name })
        assertFalse(file.exists())
        assertNull(host.getRequest(1))
        assertEquals(str(R.string.download_delete_succeed), ShadowToast.getTextOfLatestToast())
        assertEquals("1", badge(ViewIds.tab_progress_red_dot))
    }

    @Test
    fun pollWaitsASecondBetweenQueries() {
        launch().startDownload(video("a"))
        idle(5_000)
        val before = HostDownloadManager.idQueries.get()
        Thread.sleep(1_500)
        // Polling a single pending download at about one query a second allows at most two id
        // queries in 1.5 s.
        assertTrue(HostDownloadManager.idQueries.get() - before <= 2)
    }

    @Test
    fun pendingDownloadIsPolledAgainAfterARestart() {
        launch().startDownload(video("a"))
        idle(5_000)
        // The user leaves while the request is pending and starts the app again.
        controller.pause().stop().destroy()
        // The relaunch builds a new activity over the same application, while request 0 stays
        // pending on the host.
        launch()
        idle(5_000)
        complete(0)
        idle(600)
        // The relaunch polls the existing request 0 instead of enqueuing again, so there is still
        // one request, and a is stored once it completes.
        assertEquals(1, host.requestCount)
        assertEquals(listOf("a"), DownloadStorage.videoInfos.map { it.name })
    }
}
