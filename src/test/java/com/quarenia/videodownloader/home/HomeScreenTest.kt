/*
 * Drives HomeActivity and the entry points around it, such as HolderActivity forwarding, push
 * intents and the push messaging service, under Robolectric. The tests check tab switching, back
 * handling, launch flags, badge counts and the privacy dialog. setUp clears the preferences but
 * marks the app as already entered, and the privacy tests clear that mark again so the dialog
 * appears; tearDown clears everything. launch builds and idles the activity and returns its
 * controller so that tests can deliver new intents or drive the lifecycle. loadedUrl polls,
 * because the browser tab resolves its address off the main thread.
 */
package com.quarenia.videodownloader.home

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.quarenia.videodownloader.HostSetup
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.service.PushFirebaseMessagingService
import com.quarenia.videodownloader.ui.browser.HolderActivity
import com.quarenia.videodownloader.ui.browser.WebViewActivity
import com.quarenia.videodownloader.ui.home.HomeActivity
import com.quarenia.videodownloader.ui.support.whatsapp.WhatsAppActivity
import com.quarenia.videodownloader.ui.videoplayer.VideoPlayerActivity
import com.quarenia.videodownloader.ui.widget.dialog.WebDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * Getters, so each read goes to the current application and to the preferences singleton.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = UiPreferences.getInstance().preferences

    @Before
    fun setUp() {
        // IS_FIRST_ENTER_APP set to false is what keeps the privacy dialog from appearing in the
        // other tests.
        prefs.edit().clear().putBoolean("IS_FIRST_ENTER_APP", false).commit()
        HostSetup.installDownloadsProvider()
    }

    @After
    fun tearDown() {
        prefs.edit().clear().commit()
    }

    /**
     * Returns the controller rather than the activity, so newIntent and lifecycle calls stay
     * possible.
     */
    private fun launch(intent: Intent = Intent(app, HomeActivity::class.java)): ActivityController<HomeActivity> {
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        idle()
        return controller
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun HomeActivity.view(id: Int) = findViewById<View>(id)

    private fun HomeActivity.pageIndex() = findViewById<ViewPager>(ViewIds.view_pager).currentItem

    /** The url the browser tab's page loads; the address is resolved off the main thread. */
    private fun HomeActivity.loadedUrl(): String? {
        // Up to 100 rounds of idling and then sleeping 20 ms, which is about two seconds of wall
        // time. The inner return leaves loadedUrl with the first recorded url; null means the
        // webview never appeared or never loaded anything.
        repeat(100) {
            idle()
            findViewById<WebView>(R.id.webview)?.let { shadowOf(it).lastLoadedUrl }?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Accepting closes the dialog without finishing the activity. On the next launch the latest
     * dialog is still the same instance, so no new dialog was shown.
     */
    @Test
    fun privacyDialogShowsUntilAccepted() {
        prefs.edit().clear().commit()
        val first = launch().get()
        val dialog = ShadowDialog.getLatestDialog() as WebDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(ViewIds.accept_btn).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(first.isFinishing)

        launch()
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    /**
     * Closing finishes the activity and records no acceptance, so the next launch shows a
     * different, showing dialog.
     */
    @Test
    fun closingPrivacyDialogLeavesAndAsksAgain() {
        prefs.edit().clear().commit()
        val first = launch().get()
        val dialog = ShadowDialog.getLatestDialog() as WebDialog
        dialog.findViewById<View>(ViewIds.close_img).performClick()
        assertTrue(first.isFinishing)

        launch()
        val again = ShadowDialog.getLatestDialog()
        assertNotSame(dialog, again)
        assertTrue(again.isShowing)
    }

    /**
     * Tabs map to pages as browser 0, progress 1 and finished 2. The selected tab's indicator has
     * alpha 1 and the selected text color, and the others have alpha 0 and the normal color.
     */
    @Test
    fun tappingTabsSwitchesPageAndLook() {
        val home = launch().get()
        val normal = app.resources.getColor(R.color.tab_text_normal)
        val selected = app.resources.getColor(R.color.tab_text_selected)

        home.view(ViewIds.tab_finished).performClick()
        assertEquals(2, home.pageIndex())
        assertEquals(1f, home.view(ViewIds.tab_finished_selected).alpha)
        assertEquals(0f, home.view(ViewIds.tab_browser_selected).alpha)
        assertEquals(selected, home.findViewById<TextView>(ViewIds.tab_finished_text).currentTextColor)
        assertEquals(normal, home.findViewById<TextView>(ViewIds.tab_browser_text).currentTextColor)

        home.view(ViewIds.tab_progress).performClick()
        assertEquals(1, home.pageIndex())
        assertEquals(1f, home.view(ViewIds.tab_progress_selected).alpha)
        assertEquals(0f, home.view(ViewIds.tab_finished_selected).alpha)
        assertEquals(normal, home.findViewById<TextView>(ViewIds.tab_finished_text).currentTextColor)

        home.view(ViewIds.tab_browser).performClick()
        assertEquals(0, home.pageIndex())
    }

    @Test
    fun backToastsFirstAndLeavesOnSecondPressWithinTwoSeconds() {
        val home = launch().get()
        // The first press only shows the exit toast.
        home.onBackPressed()
        assertEquals(app.getString(R.string.videodownloader_taptoexit_toast), ShadowToast.getTextOfLatestToast())
        Thread.sleep(2100) // the rule reads the wall clock
        // More than two seconds after the first press, this press counts as a first press again
        // and shows a second toast rather than leaving.
        home.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(home.isFinishing)
        // Pressed right after the toast, this press finishes the activity.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun backClosesAnOpenBrowserPageFirst() {
        // Flag 4 carries an address for the browser tab; idleFor advances the main looper by a
        // second before polling for the load.
        val home = launch(HomeActivity.createIntent(app, 4, "https://example.org/")).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals("https://example.org/", home.loadedUrl())
        val page = home.findViewById<View>(R.id.webview)
        assertTrue(page.isShown)

        // With a page open, back hides the page. It shows no exit toast and does not finish the
        // activity.
        home.onBackPressed()
        idle()
        assertFalse(page.isShown)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
    }

    @Test
    fun launchFlagsReachTheirScreens() {
        // Flag 1 opens the finished page, index 2.
        assertEquals(2, launch(HomeActivity.createIntent(app, 1, null)).get().pageIndex())

        // Flag 2 loads a fixed mobile site address in the browser tab.
        val facebook = launch(HomeActivity.createIntent(app, 2, null)).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals("https://m.facebook.com/", facebook.loadedUrl())

        // Flag 5 starts the video player with the given path as EXTRA_VIDEO_PATH and an origin
        // extra of 2.
        val player = shadowOf(launch(HomeActivity.createIntent(app, 5, "/sdcard/a.mp4")).get()).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals("/sdcard/a.mp4", player.getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_PATH))
        assertEquals(2, player.getIntExtra(VideoPlayerActivity.EXTRA_VIDEO_ORIGIN, 0))

        // Write-storage permission is granted first; with it held, flag 6 must start the activity
        // checked below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val whatsApp = shadowOf(launch(HomeActivity.createIntent(app, 6, null)).get()).nextStartedActivity
        assertEquals(WhatsAppActivity::class.java.name, whatsApp.component!!.className)
    }

    @Test
    fun restoredOnFinishedTabHasNoBrowserPageYet() {
        // Restoring with CURRENT_ITEM_KEY 2 reopens the finished tab, and no browser fragment
        // exists yet because the browser page was never shown.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup(Bundle().apply { putInt("CURRENT_ITEM_KEY", 2) }).get()
        idle()
        assertEquals(2, home.pageIndex())
        assertNull(home.getBrowserFragment())
    }

    @Test
    fun newIntentFlagsReachTheOpenScreen() {
        val controller = launch()
        val home = controller.get()
        // New intents reach the already open activity: flag 1 moves to page 2, and flag 3 moves
        // back to page 0 and loads its fixed address.
        controller.newIntent(HomeActivity.createIntent(app, 1, null))
        assertEquals(2, home.pageIndex())

        controller.newIntent(HomeActivity.createIntent(app, 3, null))
        assertEquals(0, home.pageIndex())
        assertEquals("https://www.instagram.com/", home.loadedUrl())
    }

    @Test
    fun linksFromOtherAppsOpenInTheHomeScreen() {
        // A web link viewed from another app is forwarded to HomeActivity and HolderActivity
        // finishes. The link's percent-escape %20 reaches the loaded url unchanged.
        val web = Robolectric.buildActivity(HolderActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a?b=%20c"))).setup().get()
        assertTrue(web.isFinishing)
        val forwarded = shadowOf(web).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, forwarded.component!!.className)
        assertEquals("https://example.org/a?b=%20c", launch(forwarded).get().also {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        }.loadedUrl())

        // For a video file, the forwarded intent leads to the player, and the path arrives
        // decoded, with my%20clip.mp4 becoming my clip.mp4.
        val video = Robolectric.buildActivity(HolderActivity::class.java,
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/my%20clip.mp4"), "video/mp4")).setup().get()
        assertTrue(video.isFinishing)
        val played = shadowOf(launch(shadowOf(video).nextStartedActivity).get()).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, played.component!!.className)
        assertEquals("file:///sdcard/my clip.mp4", played.getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_PATH))
    }

    @Test
    fun pushIntentOpensItsPage() {
        // Extras with type JumpH5 and a url make HomeActivity start WebViewActivity with that url.
        val home = launch(Intent(app, HomeActivity::class.java)
            .putExtra("type", "JumpH5").putExtra("url", "https://example.org/news")).get()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://example.org/news", page.getStringExtra("url"))

        // With type jumph5 and no url, nothing is started.
        val none = launch(Intent(app, HomeActivity::class.java).putExtra("type", "jumph5")).get()
        assertNull(shadowOf(none).nextStartedActivity)
    }

    @Test
    fun pushMessagePostsNotificationOpeningItsPage() {
        val push = Robolectric.setupService(PushFirebaseMessagingService::class.java)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A message with no url in its data posts no notification.
        push.onMessageReceived(RemoteMessage("sender", mapOf("type" to "jumph5"), RemoteMessage.Notification("T", "B")))
        assertEquals(0, notifications.size())

        // With a url, exactly one notification is posted, titled and worded from the message's
        // notification part. Sending its content intent starts WebViewActivity with the url.
        push.onMessageReceived(RemoteMessage("sender", mapOf("type" to "jumph5", "url" to "https://example.org/news"),
            RemoteMessage.Notification("News", "Read it")))
        val shown = notifications.allNotifications.single()
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Read it", shown.extras.getString(Notification.EXTRA_TEXT))
        shown.contentIntent.send()
        idle()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://example.org/news", page.getStringExtra("url"))
    }

    @Test
    fun progressBadgeFollowsRunningDownloads() {
        val home = launch().get()
        val dot = home.findViewById<TextView>(ViewIds.tab_progress_red_dot)
        // Two increments give 2, shown on a visible badge.
        home.addProgressCount(1)
        home.addProgressCount(1)
        assertEquals(View.VISIBLE, dot.visibility)
        assertEquals("2", dot.text.toString())
        home.setProgressCount(0)
        assertEquals(View.GONE, dot.visibility)
        // From 0, adding -3 keeps the badge hidden, and the next +1 shows 1 rather than -2, so the
        // count does not go below zero.
        home.addProgressCount(-3)
        assertEquals(View.GONE, dot.visibility)
        home.addProgressCount(1)
        assertEquals("1", dot.text.toString())
        // Counts above 99 are shown as 99+.
        home.setProgressCount(120)
        assertEquals("99+", dot.text.toString())
    }

    @Test
    fun finishedBadgeGrowsWithBroadcastsAndClearsOnItsTab() {
        val home = launch().get()
        val dot = home.findViewById<TextView>(ViewIds.tab_finished_red_dot)
        val broadcasts = LocalBroadcastManager.getInstance(app)
        // 99 finished broadcasts show 99, and the hundredth turns the text into 99+.
        repeat(99) { broadcasts.sendBroadcast(Intent("action_add_finished_num")) }
        idle()
        assertEquals(View.VISIBLE, dot.visibility)
        assertEquals("99", dot.text.toString())
        broadcasts.sendBroadcast(Intent("action_add_finished_num"))
        idle()
        assertEquals("99+", dot.text.toString())

        // Opening the finished tab hides the badge, and broadcasts received while it is selected
        // keep it hidden.
        home.view(ViewIds.tab_finished).performClick()
        assertEquals(View.GONE, dot.visibility)
        broadcasts.sendBroadcast(Intent("action_add_finished_num"))
        idle()
        assertEquals(View.GONE, dot.visibility)
        // After leaving the tab, one broadcast shows 1, so the count restarted from zero when the
        // tab was opened.
        home.view(ViewIds.tab_browser).performClick()
        broadcasts.sendBroadcast(Intent("action_add_finished_num"))
        idle()
        assertEquals("1", dot.text.toString())
    }
}
