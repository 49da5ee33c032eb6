/*
 * Drives the browser page's video download flow under Robolectric. Page scripts are imitated by
 * calling the JavaScript bridge directly. A loopback socket server answers the app's request for
 * the video address. The button's dialogs are read back through ShadowDialog. Each test opens an
 * address, reports a video, grants storage permission and taps the button, in that order, because
 * the tap shows the download dialog only once a video is known and permission is held.
 * DownloadStorage is seeded or read directly to check what was queued or already saved.
 */
package com.quarenia.videodownloader.page

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.ProgStatus
import com.quarenia.videodownloader.data.ProgressInfo
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.browser.BrowserJsBridge
import com.quarenia.videodownloader.ui.videoplayer.VideoPlayerActivity
import com.quarenia.videodownloader.ui.widget.dialog.DownloadDialog
import com.quarenia.videodownloader.ui.widget.dialog.TipDialog
import io.reactivex.plugins.RxJavaPlugins
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.LinkedList
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class BrowserVideoTest : PageTestBase() {

    /**
     * Bound to a free port on loopback only, with a backlog of 50. The port chosen is read back
     * through localPort.
     */
    private val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    /**
     * A getter, because the port is known only after binding. The last path segment, clip.mp4,
     * becomes the file part of the expected name.
     */
    private val videoUrl get() = "http://127.0.0.1:${server.localPort}/v/clip.mp4"
    /**
     * Expected download name for the addresses opened below: the site's label, an underscore, then
     * the file name from the video address.
     */
    private val name = "facebook_clip.mp4"

    @Before
    fun serve() {
        // A daemon thread, so an accept left blocked never keeps the test JVM alive. Closing the
        // socket in stop makes accept throw, and the isClosed check then ends the loop.
        thread(isDaemon = true) {
            // Each connection is answered and then closed by use. IOExceptions from one client, or
            // from the close, are swallowed so serving goes on or ends quietly.
            while (!server.isClosed) try { server.accept().use(::answer) } catch (e: IOException) { }
        }
    }

    // Header names as servers send them: the device's client matches them in any case, the host's
    // exactly.
    private fun answer(socket: Socket) {
        // Reads and drops the request line and headers up to the blank line that ends them, or to
        // end of stream. Any request body is ignored.
        val request = socket.getInputStream().bufferedReader()
        while (request.readLine()?.isNotEmpty() == true) { }
        // Content-Length 2048 is what the dialog shows as 2 KB and what the queued VideoInfo
        // records as its size. The codecs parameter after the semicolon is dropped, so the queued
        // type is video/webm.
        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 2048\r\n" +
            "Content-Type: video/webm; codecs=vp9\r\nConnection: close\r\n\r\n").toByteArray() + ByteArray(2048))
    }

    /**
     * Closing the server socket ends the accept loop started in serve.
     */
    @After
    fun stop() = server.close()

    /**
     * The object the page registered with the WebView under the name browser. As a getter it reads
     * the current page's WebView on each use.
     */
    private val bridge get() = shadowOf(web).getJavascriptInterface("browser") as BrowserJsBridge
    private val button get() = find<ImageView>(ViewIds.download_img)

    /** What the page scripts send when they find a playing video. */
    private fun videoFound(src: String = videoUrl) {
        // Sends the same JSON the scripts send, with an empty poster. The dialog still shows a
        // picture, as the first test checks.
        bridge.dispatchJSAction("action_video_click", JSONObject().put("videoSrc", src).put("poster", "").toString())
        // Bridge work reaches the views through the main looper, so the looper is drained before
        // anything is asserted.
        idle()
    }

    /**
     * Grants at the host level only. It does not deliver onRequestPermissionsResult; the
     * permission test does that by hand.
     */
    private fun grant() = shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun tapDownload(): android.app.Dialog? {
        button.performClick()
        idle()
        // The newest dialog shown so far in this test, or null if none was shown.
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Fails the test with a null pointer if there is no dialog or no such view in it.
     */
    private fun text(dialog: android.app.Dialog?, id: Int) = dialog!!.findViewById<TextView>(id).text.toString()

    @Test
    fun videoClickNamesVideoFromAddressAndSiteAndAnimatesButton() {
        open("https://m.facebook.com/")
        videoFound()
        // A reported video switches the button to a running frame animation.
        assertTrue((button.drawable as AnimationDrawable).isRunning)
        grant()
        val dialog = tapDownload()
        assertTrue(dialog is DownloadDialog)
        assertEquals(name, text(dialog, ViewIds.details_file))
        assertNotNull(dialog!!.findViewById<ImageView>(ViewIds.pic).drawable)
    }

    @Test
    fun pauseOfSameSourceClearsVideoAndGreysButton() {
        open("https://m.facebook.com/")
        videoFound()
        // A pause report for a different source is ignored and answered with an empty string.
        assertEquals("", bridge.dispatchJSAction("action_pause_clear_video", """{"currentVideoSrc":"http://other/x.mp4"}"""))
        val answer = bridge.dispatchJSAction("action_pause_clear_video", JSONObject().put("currentVideoSrc", videoUrl).toString())
        idle()
        // Only a pause for the current source clears the video, and it is answered with callback
        // true.
        assertEquals("true", JSONObject(answer).getString("callback"))
        assertFalse(button.drawable is AnimationDrawable)
        grant()
        // Once the video is cleared, the tap falls back to the tip shown when no video is known.
        assertTrue(tapDownload() is TipDialog)
    }

    @Test
    fun malformedOrSourcelessReportChangesNothing() {
        val errors = ArrayList<Throwable>()
        // Collects errors RxJava could not deliver. PageTestBase.reset restores the default
        // handler afterwards.
        RxJavaPlugins.setErrorHandler { errors.add(it) } // an undelivered error ends the app on a device
        open("https://m.facebook.com/")
        videoFound()
        // Unparseable JSON, then JSON without videoSrc. Neither may raise an error or replace the
        // video reported before them.
        bridge.dispatchJSAction("action_video_click", "{videoSrc:")
        bridge.dispatchJSAction("action_video_click", """{"poster":"p.jpg"}""")
        idle()
        assertEquals(emptyList<Throwable>(), errors)
        grant()
        assertEquals(name, text(tapDownload(), ViewIds.details_file))
    }

    @Test
    fun downloadAsksPermissionThenShowsHeaderSizeAndQueuesWithHeaderType() {
        open("https://m.facebook.com/")
        videoFound()
        // Without permission the tap shows no dialog and asks for storage permission instead.
        assertEquals(null, tapDownload())
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        grant()
        // Robolectric records the request but never answers it. The grant is made first and the
        // result delivered by hand, and the dialog then opens.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The 2048 bytes from the served Content-Length, shown as 2 KB.
        assertEquals("2 KB", text(dialog, ViewIds.details_size))
        assertEquals("Download video", text(dialog, ViewIds.title))

        dialog!!.findViewById<View>(ViewIds.download).performClick()
        idle()
        assertEquals("Download started", ShadowToast.getTextOfLatestToast())
        // single() also checks that exactly one download was queued.
        val queued = DownloadStorage.progressInfos.single().videoInfo
        assertEquals(name, queued.name)
        assertEquals("video/webm", queued.fileType)
        assertEquals(2048L, queued.size)

        // A second tap for the same address finds the queued entry. The dialog shows its Waiting
        // state and offers Check instead of a download.
        val again = tapDownload()
        assertEquals("Waiting", text(again, ViewIds.details_size))
        assertEquals("Check", text(again, ViewIds.play))
    }

    @Test
    fun unreachableAddressShowsNoSizeAndTypeComesFromFileName() {
        open("https://m.facebook.com/")
        // A port bound and released at once, so nothing listens there and the size request fails.
        videoFound("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/v/day.one.mp4")
        grant()
        val dialog = tapDownload()
        // A failed request leaves the size at zero.
        assertEquals("0 B", text(dialog, ViewIds.details_size))
        dialog!!.findViewById<View>(ViewIds.download).performClick()
        idle()
        // With no type from a header, the type follows the last extension, mp4. The earlier dot in
        // day.one.mp4 is not used.
        assertEquals("video/mp4", DownloadStorage.progressInfos.single().videoInfo.fileType)
    }

    @Test
    fun downloadingVideoChecksProgressTabAndCompletedOnePlays() {
        // Seeds an in-progress download for the same address, with a null type, before the page
        // opens.
        DownloadStorage.saveProgressInfos(LinkedList(listOf(ProgressInfo(VideoInfo(name, videoUrl, "", fileType = null),
            status = ProgStatus.DOWNLOADING, progressSize = "1 KB"))))
        open("https://m.facebook.com/")
        videoFound()
        grant()
        var dialog = tapDownload()
        assertEquals("Downloading", text(dialog, ViewIds.title))
        assertEquals("1 KB", text(dialog, ViewIds.details_size))
        // Check on a running download switches the home screen to tab 1.
        dialog!!.findViewById<View>(ViewIds.play).performClick()
        idle()
        assertEquals(1, activity.getCurrentItem())

        // Returns to the browser tab so the download button can be reached again.
        activity.selectTab(0)
        DownloadStorage.saveProgressInfos(LinkedList())
        // With progress cleared and a finished record for the address, the dialog treats the video
        // as downloaded, and Play opens the saved path.
        DownloadStorage.addVideoInfo(VideoInfo(name, videoUrl, "/sdcard/clip.mp4", 2048, fileType = "video/mp4"))
        dialog = tapDownload()
        assertEquals("Downloaded", text(dialog, ViewIds.title))
        dialog!!.findViewById<View>(ViewIds.play).performClick()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals("/sdcard/clip.mp4", player.getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_PATH))
    }

    @Test
    fun withoutVideoTipShowsAndSitesWithoutDownloadsShowNotices() {
        open("https://example.org/")
        grant()
        assertTrue(tapDownload() is TipDialog)
        // Sites marked as not downloadable, or not yet supported, show a notice instead of the
        // tip, even though no video has been reported.
        type("https://m.youtube.com/")
        assertEquals("Videos from this site cannot be downloaded.", text(tapDownload(), R.id.dialog_common_title))
        type("https://vimeo.com/1")
        assertEquals("Downloads from this site are coming soon. Stay tuned!", text(tapDownload(), R.id.dialog_common_title))
    }
}
