/*
 * Tests the browser page shown inside HomeActivity through helpers inherited from PageTestBase. It
 * inspects what the WebView's Robolectric shadow recorded (last loaded url, reloads, back
 * navigations, evaluated script) and calls the page's WebViewClient and WebChromeClient directly.
 * The cases cover how typed text becomes an address, the url field's focus and icon behavior, back
 * and home navigation, mailto and intent links, the SSL prompt, injected scripts and visit
 * history. Script files are read from assets so the comparison is made against their actual
 * contents.
 */
package com.quarenia.videodownloader.page

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.inputmethod.EditorInfo
import android.webkit.SslErrorHandler
import android.widget.EditText
import android.widget.ImageView
import android.support.v7.widget.RecyclerView
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.ui.browser.BrowserEntranceFragment
import com.quarenia.videodownloader.ui.history.HistoryStorage
import com.quarenia.videodownloader.ui.home.HomeActivity
import com.quarenia.videodownloader.util.AssetUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BrowserPageTest : PageTestBase() {

    /**
     * Re-read on every access, so it always reflects the latest load.
     */
    private val loaded get() = shadowOf(web).lastLoadedUrl

    @Test
    fun doneResolvesTypedTextAndLoadsIt() {
        open("https://example.org/")
        type("cats")
        assertEquals("https://www.google.com/search?q=cats", loaded)
        type("127.0.0.1")
        assertEquals("http://127.0.0.1/", loaded)
        type("127.0.0.1/videos")
        assertEquals("http://127.0.0.1/videos/", loaded)
        type("a..b")
        assertEquals("https://www.google.com/search?q=a..b", loaded)
        type("https://example.org/x")
        assertEquals("https://example.org/x", loaded)
    }

    @Test
    fun focusSelectsAllAndIconClearsWhileFocusedElseReloads() {
        open("https://example.org/")
        val field = find<EditText>(ViewIds.browser_url)
        val icon = find<ImageView>(ViewIds.iv_close_refresh)
        assertTrue(field.requestFocus())
        assertEquals(0, field.selectionStart)
        assertEquals("https://example.org/".length, field.selectionEnd)
        val clearIcon = icon.drawable
        icon.performClick()
        assertEquals("", field.text.toString())
        assertEquals(0, shadowOf(web).reloadInvocations)

        field.clearFocus()
        assertEquals("https://example.org/", field.text.toString())
        assertNotEquals(clearIcon, icon.drawable)
        icon.performClick()
        assertEquals(1, shadowOf(web).reloadInvocations)
    }

    /**
     * With back history, back calls goBack and the page stays. Without it, back hides the page.
     */
    @Test
    fun backWalksHistoryThenClosesAndHomeReturnsToGrid() {
        open("https://example.org/")
        shadowOf(web).setCanGoBack(true)
        activity.onBackPressed()
        idle()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(page!!.isHidden)

        shadowOf(web).setCanGoBack(false)
        activity.onBackPressed()
        idle()
        assertTrue(page!!.isHidden)

        open("https://example.org/b")
        assertFalse(page!!.isHidden)
        assertEquals("https://example.org/b", loaded)
        // The home icon hides the page and shows the grid fragment tagged BrowserEntranceFragment
        // in the main fragment's child manager.
        find<ImageView>(ViewIds.browser_home).performClick()
        idle()
        assertTrue(page!!.isHidden)
        assertFalse(main.childFragmentManager.findFragmentByTag("BrowserEntranceFragment")!!.isHidden)
    }

    @Test
    fun addressFromANewHomeIntentLoadsWhileAPageShows() {
        open("https://example.org/")
        // A new home intent with flag 4 loads its address into the page that is already showing,
        // and the page stays visible.
        controller.newIntent(HomeActivity.createIntent(activity, 4, "https://example.org/b"))
        idle()
        assertFalse(page!!.isHidden)
        assertEquals("https://example.org/b", loaded)
    }

    @Test
    fun gridSearchAfterAPageWasOpenedLoadsTheSearchAddress() {
        open("https://example.org/")
        find<ImageView>(ViewIds.browser_home).performClick()
        idle()
        val grid = main.childFragmentManager.findFragmentByTag("BrowserEntranceFragment") as BrowserEntranceFragment
        // The search field sits in the grid's first adapter position.
        val field = grid.requireView().findViewById<RecyclerView>(ViewIds.entrance_recycler_view)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(ViewIds.clear_edit)
        field.setText("harbour tide tables")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        assertFalse(page!!.isHidden)
        // The spaces in the query are encoded as %20, not as +.
        assertEquals("https://www.google.com/search?q=harbour%20tide%20tables", loaded)
    }

    @Test
    fun leavingHomeAfterBrowsingDestroysThePage() {
        open("https://example.org/")
        val engine = web
        // Destroying the activity detaches the WebView from its parent.
        controller.pause().stop().destroy()
        assertTrue(activity.isDestroyed)
        assertTrue(engine.parent == null)
    }

    @Test
    fun httpStaysInPageAndMailtoGoesToEmail() {
        open("https://example.org/")
        val client = shadowOf(web).webViewClient
        // http(s) links return false and load in the page; a mailto link is taken over, and its
        // to, subject and cc become EXTRA_EMAIL, EXTRA_SUBJECT and EXTRA_CC of an ACTION_SEND
        // intent.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/a"))
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:me@example.org?subject=Hi&cc=you@example.org"))
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("me@example.org"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertArrayEquals(arrayOf("you@example.org"), mail.getStringArrayExtra(Intent.EXTRA_CC))
    }

    @Test
    fun intentLinkOpensMatchingAppElseFallbackElseStore() {
        open("https://example.org/")
        // The market-scheme app is registered so that the store intent in the last case has an app
        // to resolve to.
        addApp("org.maps", "geo")
        addApp("org.store", "market")
        val client = shadowOf(web).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://place#Intent;scheme=geo;package=org.maps;end"))
        val app = shadowOf(activity).nextStartedActivity
        assertEquals("org.maps", app.`package`)
        assertEquals("geo://place", app.dataString)

        // With no matching app, a browser_fallback_url extra is decoded and loaded in the page,
        // and no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(web,
            "intent://x#Intent;scheme=none;package=org.none;S.browser_fallback_url=https%3A%2F%2Ffallback.example%2F;end"))
        idle()
        assertEquals("https://fallback.example/", loaded)
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        assertTrue(client.shouldOverrideUrlLoading(web, "intent://x#Intent;scheme=none;package=org.none;end"))
        assertEquals("market://details?id=org.none", shadowOf(activity).nextStartedActivity.dataString)
    }

    /**
     * Registers an activity in the shadow package manager with a VIEW filter, the DEFAULT and
     * BROWSABLE categories and the given scheme, so that intents for that scheme resolve to the
     * package.
     */
    private fun addApp(pkg: String, scheme: String) {
        val component = ComponentName(pkg, "$pkg.Main")
        val pm = shadowOf(activity.packageManager)
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme(scheme)
        })
    }

    @Test
    fun sslErrorAsksToContinueOrCancel() {
        open("https://example.org/")
        val answers = ArrayList<String>()
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers.add("proceed") }
            override fun cancel() { answers.add("cancel") }
        }
        val client = shadowOf(web).webViewClient
        // Each SSL error shows a dialog: the positive button calls proceed and the negative button
        // calls cancel. The error argument is null.
        client.onReceivedSslError(web, handler, null)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        client.onReceivedSslError(web, handler, null)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf("proceed", "cancel"), answers)
    }

    @Test
    fun finishedPageGetsGlobalScriptAndLoadingPageItsSiteScript() {
        open("https://example.org/")
        val engine = shadowOf(web)
        // The finished page receives the global script as a javascript: url.
        assertEquals("javascript:" + asset("global"), engine.lastEvaluatedJavascript)

        val sites = listOf("https://m.facebook.com/" to "facebook", "https://www.instagram.com/" to "instagram",
            "https://mobile.twitter.com/" to "twitter", "https://x.tumblr.com/" to "tumblr",
            "https://www.pornhub.com/" to "pornhub")
        // For each site, loading a resource while on the site evaluates that site's script;
        // visiting the first two sites also stores a last-visit timestamp for each.
        for ((url, script) in sites) {
            type(url)
            engine.webViewClient.onLoadResource(web, url + "app.js")
            assertEquals(url, "javascript:" + asset(script), engine.lastEvaluatedJavascript)
        }
        val prefs = UiPreferences.getInstance()
        assertTrue(prefs.getLong("FACEBOOK_LAST_TIMESTAMP") > 0)
        assertTrue(prefs.getLong("INSTAGRAM_LAST_TIMESTAMP") > 0)

        type("https://example.org/clip.mp4")
        // Loading a media resource starts the download icon's animation.
        engine.webViewClient.onLoadResource(web, "https://example.org/clip.mp4")
        idle()
        assertTrue((find<ImageView>(ViewIds.download_img).drawable as android.graphics.drawable.AnimationDrawable).isRunning)
    }

    /**
     * Reads js/<name>_inject.js and requires it to contain browser.dispatchJSAction, so an empty
     * or wrong asset fails here instead of matching by accident.
     */
    private fun asset(name: String): String {
        val text = AssetUtils.readAsset("js/${name}_inject.js")
        assertTrue(text.contains("browser.dispatchJSAction"))
        return text
    }

    @Test
    fun eachTitleRecordsAVisitButNotARepeatWithinAMinute() {
        open("https://example.org/")
        val chrome = shadowOf(web).webChromeClient
        // A repeated title for the same url within a minute adds no visit.
        chrome.onReceivedTitle(web, "again")
        assertEquals(listOf("https://example.org/"), HistoryStorage.loadHistoryInfos().map { it.url })

        // A new url adds a second visit.
        type("https://example.org/b")
        assertEquals(2, HistoryStorage.loadHistoryInfos().size)

        val list = HistoryStorage.loadHistoryInfos()
        // list[1] is the newest stored visit, the b page. Backdating it by 61 s puts it outside
        // the one-minute window, so the next title records a third visit.
        list[1] = list[1].copy(timeStamp = System.currentTimeMillis() - 61_000)
        HistoryStorage.saveHistoryInfos(list)
        chrome.onReceivedTitle(web, "again")
        assertEquals(3, HistoryStorage.loadHistoryInfos().size)
    }
}
