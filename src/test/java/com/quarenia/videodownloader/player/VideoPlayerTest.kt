/*
 * Checks the video player screen under Robolectric, whose VideoView and MediaPlayer shadows record
 * URI, position, duration and volume without decoding anything. Each test writes a small file
 * under external storage and grants storage permission. It then starts the player through
 * VideoPlayerActivity.launch from a plain activity, so the real launch intent is used. Playback
 * events are fired by calling the listeners the activity set on the shadow. The player's
 * once-a-second update is advanced by idling the main looper for whole seconds.
 */
package com.quarenia.videodownloader.player

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.support.v4.content.FileProvider
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ui.videoplayer.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** The host's VideoView and MediaPlayer (Robolectric's) stand in for the device's player. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    /**
     * The application Robolectric creates for each test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var video: File
    private lateinit var controller: ActivityController<VideoPlayerActivity>

    @Before
    fun setUp() {
        // FileProvider keeps its roots in a static cache; this host gives each test a new external storage folder.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // The same path DataColumnProvider returns, so both ways of opening reach this file.
        video = File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4")
        video.parentFile!!.mkdirs()
        // The contents are not a real video; the shadows never decode them.
        video.writeText("video")
        // Granted by default. The permission test denies it again before opening.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Starts the player the way the app does, from another screen through VideoPlayerActivity.launch. */
    private fun open(path: String = video.path, origin: Int = VideoPlayerActivity.ORIGIN_DOWNLOAD): VideoPlayerActivity {
        // A plain activity, used only to call launch from. The intent it starts is then handed to
        // the player's controller.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoPlayerActivity.launch(from, path, video.name, origin)
        // Building with the recorded intent gives the player exactly the extras launch put in.
        controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val player = controller.get()
        // Runs due tasks without moving the clock, so the first one-second update has not fired
        // yet.
        idle(0)
        return player
    }

    /**
     * Moves the paused looper's clock forward and runs tasks as they fall due, such as the
     * player's update each second.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun resId(d: Drawable?) = shadowOf(d).createdFromResId
    /**
     * True when any of the bits in f are set in the window's flags.
     */
    private fun Activity.flag(f: Int) = window.attributes.flags and f != 0
    /**
     * The shadow of the activity's VideoView. The !! fails if the view is not set yet.
     */
    private fun VideoPlayerActivity.view() = shadowOf(videoView!!)

    @Test
    fun opensFullScreenWithNameKeepsScreenOnAndTicksEachSecond() {
        val a = open()
        // A local file path is played through the app's FileProvider authority, with external
        // storage mapped to the external root.
        assertEquals("content://${app.packageName}.provider/external/Movies/clip.mp4", a.view().videoURIString)
        assertTrue(a.videoView!!.isPlaying)
        assertEquals("clip.mp4", a.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(a.flag(WindowManager.LayoutParams.FLAG_FULLSCREEN))
        assertTrue(a.flag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON))

        // 65000 ms shows as 01:05 total. After one tick, the seek to 3000 shows as 00:03, and the
        // bar holds the position in milliseconds as its progress.
        a.view().setDuration(65000)
        a.videoView!!.seekTo(3000)
        idle(1)
        assertEquals("00:03", a.text(R.id.video_current_time))
        assertEquals("01:05", a.text(R.id.video_total_time))
        assertEquals(3000, a.findViewById<SeekBar>(R.id.seek_bar).progress)
        a.videoView!!.seekTo(4000)
        idle(1)
        // A second tick picks up the new position, so the display keeps following the video.
        assertEquals("00:04", a.text(R.id.video_current_time))
    }

    @Test
    fun controlsPauseSeekAndHide() {
        val a = open()
        val vv = a.videoView!!
        a.view().setDuration(20000)
        // One tick runs the update with the 20000 ms duration in place before the controls are
        // used.
        idle(1)
        val play = a.findViewById<ImageView>(R.id.video_play)
        // Pausing swaps the icon to play and lets the screen sleep. Resuming reverses both.
        play.performClick()
        assertFalse(vv.isPlaying)
        assertEquals(R.drawable.ic_play, resId(play.drawable))
        assertFalse(a.flag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON))
        play.performClick()
        assertTrue(vv.isPlaying)
        assertEquals(R.drawable.ic_pause, resId(play.drawable))
        assertTrue(a.flag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON))

        vv.seekTo(10000)
        // Back steps 7000 ms and stops at zero: 10000 goes to 3000, then 3000 goes to 0.
        a.findViewById<View>(R.id.video_prev).performClick()
        assertEquals(3000, vv.currentPosition)
        a.findViewById<View>(R.id.video_prev).performClick()
        assertEquals(0, vv.currentPosition)
        vv.seekTo(15000)
        // Forward from 15000 lands on the 20000 end. The time text changes at once, without
        // waiting for a tick.
        a.findViewById<View>(R.id.video_next).performClick()
        assertEquals(20000, vv.currentPosition)
        assertEquals("00:20", a.text(R.id.video_current_time))

        // A drag moves the bar only; the video seeks when the finger lifts.
        vv.seekTo(0)
        val bar = a.findViewById<SeekBar>(R.id.seek_bar)
        val t = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width / 4f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.width / 2f, y, 0))
        // Two seconds of ticks pass during the drag. The position stays at 0 while the bar keeps
        // its dragged progress, so the tick does not reset the bar while the finger is down.
        idle(2)
        assertEquals(0, vv.currentPosition)
        assertTrue(bar.progress > 0)
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.width / 2f, y, 0))
        // On release the player seeks to wherever the bar was left.
        assertEquals(bar.progress, vv.currentPosition)

        val root = a.findViewById<View>(R.id.video_play_root)
        // A tap on the root hides or shows the toolbar and the bottom controls together.
        root.performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.toolbar).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.layout_bottom).visibility)
        root.performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.toolbar).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layout_bottom).visibility)
    }

    @Test
    fun menuMutesAndSwitchesOrientation() {
        val a = open()
        val mp = MediaPlayer()
        // The player keeps the MediaPlayer handed to onPrepared and sets volume on it, so this
        // instance is the one the menu changes.
        a.view().onPreparedListener.onPrepared(mp)
        val menu = a.findViewById<Toolbar>(R.id.toolbar).menu
        // The volume item switches between 0 and 1, with its icon swapped each time.
        menu.performIdentifierAction(R.id.menu_volume, 0)
        assertEquals(0f, shadowOf(mp).leftVolume)
        assertEquals(R.drawable.ic_volume_off_white_24dp, resId(menu.findItem(R.id.menu_volume).icon))
        menu.performIdentifierAction(R.id.menu_volume, 0)
        assertEquals(1f, shadowOf(mp).leftVolume)
        assertEquals(R.drawable.ic_volume_up_white_24dp, resId(menu.findItem(R.id.menu_volume).icon))

        // The fullscreen item switches between landscape and portrait requests, with matching
        // icons.
        menu.performIdentifierAction(R.id.menu_fullscreen, 0)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
        assertEquals(R.drawable.ic_fullscreen_exit_white_24dp, resId(menu.findItem(R.id.menu_fullscreen).icon))
        menu.performIdentifierAction(R.id.menu_fullscreen, 0)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)

        // The orientation change recreates the player, which goes on from where it was.
        a.videoView!!.seekTo(5000)
        // recreate builds a new activity, and its VideoView is at 5000, so the position survives
        // recreation.
        assertEquals(5000, controller.recreate().get().videoView!!.currentPosition)
    }

    @Test
    fun endShowsEndedStateAndErrorDialogButtonClosesPlayer() {
        val a = open()
        a.view().setDuration(9000)
        a.videoView!!.seekTo(4000)
        idle(1)
        // Completion arrives at 4000 of 9000. The end state still shows the full duration, not
        // where playback stopped.
        a.view().onCompletionListener.onCompletion(MediaPlayer())
        val bar = a.findViewById<SeekBar>(R.id.seek_bar)
        // Completion fills the bar and sets the time text to the total, 00:09.
        assertEquals(bar.max, bar.progress)
        assertEquals("00:09", a.text(R.id.video_current_time))
        assertEquals(R.drawable.ic_play, resId(a.findViewById<ImageView>(R.id.video_play).drawable))
        assertFalse(a.flag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON))
        // Two more ticks leave the end state unchanged and the player open.
        idle(2)
        assertEquals("00:09", a.text(R.id.video_current_time))
        assertFalse(a.isFinishing)

        // MEDIA_ERROR_UNKNOWN is shown with the platform's unknown-error text. The listener
        // returns true, marking the error as handled.
        assertTrue(a.view().onErrorListener.onError(MediaPlayer(), 1, 0))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(android.R.string.VideoView_error_text_unknown), shadowOf(dialog).message)
        // The positive button ends the player once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(0)
        assertTrue(a.isFinishing)
    }

    @Test
    fun endAfterErrorClosesPlayer() {
        val a = open()
        // MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK gets the platform's progressive-playback
        // text.
        a.view().onErrorListener.onError(MediaPlayer(), 200, 0)
        assertEquals(app.getString(android.R.string.VideoView_error_text_invalid_progressive_playback),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // A completion after an error closes the player at once, without a button tap.
        a.view().onCompletionListener.onCompletion(MediaPlayer())
        assertTrue(a.isFinishing)
    }

    @Test
    fun otherAppsContentUriPlaysResolvedFile() {
        // Registers the provider under this authority so the content resolver can reach it.
        Robolectric.setupContentProvider(DataColumnProvider::class.java, "host.media")
        // A content address from another app: the player queries its _data column and plays that
        // file by a file URI, not through FileProvider.
        val a = open("content://host.media/video/7", 2)
        assertEquals(Uri.fromFile(video).toString(), a.view().videoURIString)
        assertEquals("clip.mp4", a.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(a.videoView!!.isPlaying)
    }

    @Test
    fun unresolvableUriShowsErrorDialogThatClosesPlayer() {
        // This http address is not resolved to a file. The view gets no URI, and the unknown-error
        // dialog is shown instead.
        val a = open("http://127.0.0.1/clip.mp4", 2)
        assertNull(a.view().videoURIString)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(android.R.string.VideoView_error_text_unknown), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(0)
        assertTrue(a.isFinishing)
    }

    @Test
    fun asksStoragePermissionFirstAndPlaysOnceGranted() {
        // Denied before opening, so the first start asks for permission instead of playing.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = open()
        val request = shadowOf(a).lastRequestedPermission
        // Request code 1 is the code the results below are delivered with.
        assertEquals(1, request.requestCode)
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        assertNull(a.view().videoURIString)
        // A denial leaves nothing playing. A later grant for the same request starts playback, so
        // repeated results are handled.
        a.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(a.view().videoURIString)
        a.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertNotEquals(null, a.view().videoURIString)
        assertTrue(a.videoView!!.isPlaying)
    }
}

/** Another app's content provider: its data column holds the test's video file. */
class DataColumnProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Returns one row whatever is asked, holding the test file's path in _data. Projection,
     * selection and order are ignored.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4").path)) }
    override fun getType(uri: Uri): String? = null
    /**
     * Writes are refused: insert yields null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
