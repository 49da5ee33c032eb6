/*
 * Robolectric tests for the finished-downloads tab, which is tab 2 of HomeActivity, backed by real
 * files written into the download folder. Each test seeds DownloadStorage with VideoInfo entries
 * and the list of played paths in UiPreferences, then builds the activity through launch. Rows are
 * read by laying out the RecyclerView at a fixed 1080x1920 size. setUp and tearDown reset the
 * preferences and FileProvider's static root cache, so no test sees another's folders or flags.
 * Results are read from Robolectric shadows (started intents, dialogs, toasts, media-scanner
 * paths) after the main looper is idled.
 */
package com.quarenia.videodownloader.finished

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.Manifest
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.support.v4.content.FileProvider
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.quarenia.videodownloader.HostSetup
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.ui.home.HomeActivity
import com.quarenia.videodownloader.ui.videoplayer.VideoPlayerActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FinishedTabTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var older: VideoInfo
    private lateinit var newer: VideoInfo

    @Before
    fun setUp() {
        // As on a device, the public DCIM folder lies inside external storage (the FileProvider's root).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        // Cleared before any file is stored, so the provider resolves its roots under this test's
        // external storage directory.
        clearFileProviderRoots()
        // Each test starts from preferences holding only IS_FIRST_ENTER_APP=false, so played marks
        // from an earlier test never carry over.
        UiPreferences.getInstance().preferences.edit().clear().putBoolean("IS_FIRST_ENTER_APP", false).commit()
        // The two sizes exercise two units: 1536 bytes render as "1.5 KB" and 3 * 1024 * 1024 =
        // 3145728 bytes as "3 MB".
        older = stored("older", 1536)
        newer = stored("newer", 3 * 1024 * 1024)
    }

    @After
    fun tearDown() {
        // The controller is set only by launch, so this guard covers a test that failed before
        // launching.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        UiPreferences.getInstance().preferences.edit().clear().commit()
        clearFileProviderRoots()
    }

    /** FileProvider keeps the roots it resolved in a static cache; each test has its own folders. */
    private fun clearFileProviderRoots() =
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()

    /**
     * The file holds only its name as text, so the size shown in the list comes from the
     * VideoInfo's size field, not from the file's length.
     */
    private fun stored(name: String, size: Long): VideoInfo {
        val file = File(DownloadStorage.downloadDir, "$name.mp4").apply { parentFile!!.mkdirs(); writeText(name) }
        return VideoInfo(name, "http://127.0.0.1/$name", file.path, size = size, fileType = "video/mp4")
    }

    /**
     * Storage and the played list must be written before the activity is built, because the tab
     * reads them during setup; played holds file paths, not URLs.
     */
    private fun launch(vararg videos: VideoInfo, played: List<String> = emptyList()): HomeActivity {
        DownloadStorage.saveVideoInfos(arrayListOf(*videos))
        UiPreferences.savePlayUrlList(ArrayList(played))
        HostSetup.installDownloadsProvider()
        controller = Robolectric.buildActivity(HomeActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Tab index 2 is the finished tab; idling afterwards lets its posted loading work run.
        controller.get().selectTab(2)
        idle()
        return controller.get()
    }

    private fun str(id: Int) = app.getString(id)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val recycler get() = controller.get().findViewById<RecyclerView>(ViewIds.finished_recycler_view)

    /**
     * Measuring and laying out at a fixed size makes the RecyclerView bind and attach its rows, so
     * childCount equals the number of shown rows.
     */
    private fun rows(): List<View> {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun emptyViewShown() = controller.get().findViewById<View>(ViewIds.finished_empty_view).visibility == View.VISIBLE

    @Test
    fun listShowsNewestFirstWithSizeAndNewSealUntilPlayed() {
        launch(older, newer, played = listOf(older.path))
        val rows = rows()
        // newer is stored after older, yet it is listed first.
        assertEquals(listOf("newer", "older"), rows.map { text(it, R.id.video_name) })
        assertEquals(listOf("3 MB", "1.5 KB"), rows.map { text(it, R.id.video_size) })
        // The new seal shows only for a path absent from the played list: newer was never played,
        // older was.
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.video_seal).visibility })
        assertFalse(emptyViewShown())
    }

    @Test
    fun withNoVideosTheEmptyViewShows() {
        launch()
        assertTrue(emptyViewShown())
        assertEquals(0, rows().size)
    }

    @Test
    fun tappingARowPlaysItAndDropsItsSeal() {
        val activity = launch(older, newer)
        // Row 0 is newer, because the list is ordered newest first.
        rows()[0].performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, play.component!!.className)
        assertEquals(newer.path, play.getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_PATH))
        assertEquals("newer", play.getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_NAME))
        assertEquals(VideoPlayerActivity.ORIGIN_DOWNLOAD, play.getIntExtra(VideoPlayerActivity.EXTRA_VIDEO_ORIGIN, 0))

        // The played mark is written when VideoPlayerActivity is created from the started intent,
        // not by the tap itself, as the assertion after create shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.buildActivity(VideoPlayerActivity::class.java, play).create()
        assertEquals(listOf(newer.path), UiPreferences.getInstance().playUrlList)
        // Pausing and resuming makes the tab re-read the played list, so after idling, row 0's
        // seal is hidden.
        controller.pause().resume()
        idle()
        assertEquals(View.GONE, rows()[0].findViewById<View>(R.id.video_seal).visibility)
    }

    @Test
    fun shareSendsTheFileThroughTheFileProvider() {
        val activity = launch(older, newer)
        // Row 1 is older; its share button sends that file.
        rows()[1].findViewById<View>(R.id.video_share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/*", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${app.packageName}.provider", uri.authority)
        // The content URI maps the stored file under the download folder, not its raw file path.
        assertTrue(uri.path!!.endsWith("/AllVideoDL/older.mp4"))
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    /**
     * A long press opens a menu whose item 0 leads to the delete confirmation. The confirmation is
     * returned so the caller can choose a button.
     */
    private fun longPressThenDelete(row: View): AlertDialog {
        row.performLongClick()
        idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        val confirm = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(str(R.string.delete_dialog_content), shadowOf(confirm).message.toString())
        return confirm
    }

    @Test
    fun longPressDeleteRemovesEntryFileAndPlayedMarkCancelChangesNothing() {
        launch(older, newer, played = listOf(older.path, newer.path))
        // Cancel comes first: the entry and the file both stay, so row 1 is still older for the
        // confirming pass below.
        longPressThenDelete(rows()[1]).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(2, DownloadStorage.videoInfos.size)
        assertTrue(File(older.path).exists())

        longPressThenDelete(rows()[1]).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("newer"), DownloadStorage.videoInfos.map { it.name })
        assertFalse(File(older.path).exists())
        assertEquals(listOf(newer.path), UiPreferences.getInstance().playUrlList)
        // The deleted path is handed to the media scanner, so the system media index drops it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(older.path))
        assertEquals(str(R.string.download_delete_succeed), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("newer"), rows().map { text(it, R.id.video_name) })
    }

    @Test
    fun deletingTheOnlyVideoLeavesNoRowAndShowsTheEmptyView() {
        launch(older)
        // The row as the window laid it out; a layout pass of its own would hide a missed refresh.
        longPressThenDelete(recycler.getChildAt(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // childCount is read without rows(), since a forced layout there would rebuild the rows
        // even if the adapter was never told of the removal.
        assertEquals(0, recycler.childCount)
        assertTrue(emptyViewShown())
    }
}
