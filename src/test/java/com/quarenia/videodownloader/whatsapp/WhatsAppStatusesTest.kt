/*
 * Exercises the statuses screen, which lists the video files in the messenger's statuses folder
 * and offers save, share and play for each. setUp points the host's storage at the folder
 * DownloadStorage uses, resets FileProvider's roots and removes earlier files. Tests then create
 * status files and build the activity. reload pauses and resumes the screen, after which it shows
 * the folder's current contents. The saved-video list is copied before each test and written back
 * after, since saving adds records to it.
 */
package com.quarenia.videodownloader.whatsapp

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.support.v4.content.FileProvider
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.support.whatsapp.WhatsAppActivity
import com.quarenia.videodownloader.ui.videoplayer.VideoPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WhatsAppStatusesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Status files are written here; it is the folder the screen lists.
     */
    private val statuses = File(DownloadStorage.whatsAppPath + DownloadStorage.statusesPath)
    /**
     * A copy of the saved-video list taken before each test and written back in tearDown.
     */
    private lateinit var records: ArrayList<VideoInfo>

    @Before
    fun setUp() {
        // DownloadStorage fixed its folder on first use, while this host gives each test a new
        // external storage folder: point the host's storage at it, and let FileProvider rebuild its roots.
        ShadowEnvironment.setExternalStorageDirectory(File(DownloadStorage.whatsAppPath).parentFile!!.toPath())
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        File(DownloadStorage.whatsAppPath).deleteRecursively()
        records = DownloadStorage.videoInfos
    }

    @After
    fun tearDown() {
        File(DownloadStorage.whatsAppPath).deleteRecursively()
        // Restores the list, dropping the records a save added.
        DownloadStorage.saveVideoInfos(records)
    }

    /**
     * Each file's text is its own name, so a saved copy can be matched by its contents.
     */
    private fun status(name: String) = File(statuses, name).apply { parentFile!!.mkdirs(); writeText(name) }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Builds and starts the screen, then drains the main looper so the folder's listing is shown.
     */
    private fun open(): ActivityController<WhatsAppActivity> = Robolectric.buildActivity(WhatsAppActivity::class.java).setup().also { idle() }
    private fun WhatsAppActivity.grid() = findViewById<RecyclerView>(R.id.whatsapp_list)
    /**
     * Throws if the row at that position is not laid out.
     */
    private fun WhatsAppActivity.item(pos: Int) = grid().findViewHolderForAdapterPosition(pos)!!.itemView
    private fun WhatsAppActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * A pause and resume cycle, after which the grid reflects files added or removed.
     */
    private fun reload(c: ActivityController<WhatsAppActivity>) = c.pause().resume().also { idle() }

    @Test
    fun gridShowsStatusVideosAndQuestionIconOpensHelp() {
        // Only the .mp4 and .3gp files count; the .jpg is left out, giving two items.
        status("a.mp4"); status("b.3gp"); status("c.jpg")
        val c = open()
        val a = c.get()
        assertEquals(2, a.grid().adapter!!.itemCount)
        assertEquals(2, a.grid().childCount)
        assertFalse(a.shown(R.id.whatsapp_empty_layout))

        // The question icon opens the help layout and hides itself.
        a.findViewById<View>(R.id.common_right_img).performClick()
        assertTrue(a.shown(R.id.whatsapp_empty_layout))
        assertFalse(a.shown(R.id.common_right_img))
        // Help stays open across a reload even though videos exist.
        reload(c)
        assertTrue(a.shown(R.id.whatsapp_empty_layout))
        // Back closes the help first rather than the screen.
        a.onBackPressed()
        assertFalse(a.shown(R.id.whatsapp_empty_layout))
        assertTrue(a.shown(R.id.common_right_img))
        assertFalse(a.isFinishing)
    }

    @Test
    fun helpShowsUntilStatusVideosAppear() {
        val c = open()
        val a = c.get()
        assertTrue(a.shown(R.id.whatsapp_empty_layout))
        // A non-video file alone keeps the help showing.
        status("c.jpg")
        reload(c)
        assertTrue(a.shown(R.id.whatsapp_empty_layout))
        status("a.mp4")
        reload(c)
        assertFalse(a.shown(R.id.whatsapp_empty_layout))
        assertEquals(1, a.grid().adapter!!.itemCount)
    }

    @Test
    fun saveCopiesRecordsScansAndAnnounces() {
        status("a.mp4")
        val a = open().get()
        var announced = 0
        // Counts broadcasts of this action, which a finished save sends.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { announced++ }
        }, IntentFilter("action_add_finished_num"))

        a.item(0).findViewById<View>(R.id.item_copy_btn).performClick()
        idle()
        // The copy takes the status file's name behind a fixed prefix, in the download folder.
        val saved = File(DownloadStorage.downloadDir, "whatsapp_a.mp4")
        assertEquals("a.mp4", saved.readText())
        assertEquals(app.getString(R.string.videodownloader_whatsapp_toast_success), ShadowToast.getTextOfLatestToast())
        // A successful save records the copy, hands its path to the media scanner and broadcasts
        // once.
        assertTrue(DownloadStorage.videoInfos.any { it.name == saved.name && it.path == saved.path })
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.path))
        assertEquals(1, announced)

        // Saving the same status again is refused as already downloaded, with no second broadcast.
        a.item(0).findViewById<View>(R.id.item_copy_btn).performClick()
        idle()
        assertEquals(app.getString(R.string.videodownloader_whatsapp_toast_downloaded), ShadowToast.getTextOfLatestToast())
        assertEquals(1, announced)

        // A plain file where the download folder should be: the copy cannot be written.
        DownloadStorage.downloadDir.deleteRecursively()
        DownloadStorage.downloadDir.writeText("")
        a.item(0).findViewById<View>(R.id.item_copy_btn).performClick()
        idle()
        // The failed write shows the download-failed toast and sends no broadcast.
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(1, announced)

        // Once the status file is gone, a tap reports it expired and drops it from the grid, and
        // the empty grid brings back the help.
        File(statuses, "a.mp4").delete()
        a.item(0).findViewById<View>(R.id.item_copy_btn).performClick()
        idle()
        assertEquals(app.getString(R.string.videodownloader_whatsapp_toast_expired), ShadowToast.getTextOfLatestToast())
        assertEquals(0, a.grid().adapter!!.itemCount)
        assertTrue(a.shown(R.id.whatsapp_empty_layout))
        // Here back finishes the screen. The help shown for an empty grid is not closed by it.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun shareSendsFileAndTapPlaysIt() {
        val video = status("a.mp4")
        val a = open().get()
        a.item(0).findViewById<View>(R.id.item_share_btn).performClick()
        // Share goes through a chooser wrapping an ACTION_SEND whose stream is the file's
        // FileProvider address.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(FileProvider.getUriForFile(a, "${app.packageName}.provider", video),
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // Tapping the row plays the status file in place, marked with the downloaded origin.
        a.item(0).performClick()
        val play = shadowOf(a).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, play.component!!.className)
        assertEquals(video.path, play.getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_PATH))
        assertEquals(VideoPlayerActivity.ORIGIN_DOWNLOAD, play.getIntExtra(VideoPlayerActivity.EXTRA_VIDEO_ORIGIN, 0))
    }

    @Test
    fun helpButtonOpensMessengerWhenInstalledElseToasts() {
        val a = open().get()
        val found = ArrayList<View>()
        // Collects views whose text contains the label. single then keeps only the Button and
        // fails if there is none or more than one.
        a.findViewById<View>(R.id.whatsapp_empty_layout).findViewsWithText(found, "Open WhatsApp", View.FIND_VIEWS_WITH_TEXT)
        val button = found.single { it is Button }
        button.performClick()
        // Without the messenger installed, the button only shows a toast.
        assertEquals(app.getString(R.string.videodownloader_whatsapp2_toast), ShadowToast.getTextOfLatestToast())

        val pm = shadowOf(app.packageManager)
        val main = ComponentName("com.whatsapp", "com.whatsapp.Main")
        // Installs the package with a launcher activity, so the launch intent resolves to it.
        pm.installPackage(PackageInfo().apply { packageName = main.packageName })
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        button.performClick()
        // The button now starts that launcher activity.
        assertEquals(main, shadowOf(a).nextStartedActivity.component)
    }
}
