/*
 * Gives page tests a started HomeActivity and helpers that drive its browser as a user would.
 * Before each test, startHome makes RxJava's io work run on the calling thread and clears
 * preferences. It also sets the first-entry flag to false, installs the downloads provider, then
 * builds and idles the activity. reset undoes the Rx hooks and clears preferences after each test.
 * Views are reached through the inner BrowserFragment, which exists only after the first open, so
 * find, web and subclass lookups need open to have run first.
 */
package com.quarenia.videodownloader.page

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import com.quarenia.videodownloader.HostSetup
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.ui.browser.BrowserFragment
import com.quarenia.videodownloader.ui.browser.BrowserMainFragment
import com.quarenia.videodownloader.ui.home.HomeActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The home screen started as the app starts it, with the browser page (tab 0) at hand. */
abstract class PageTestBase {
    /**
     * Set in startHome; reading any of these before it runs throws.
     */
    lateinit var controller: ActivityController<HomeActivity>
    lateinit var activity: HomeActivity
    lateinit var main: BrowserMainFragment

    @Before
    fun startHome() {
        // Background work runs in place; its results still reach the views through the main looper.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Cleared before the activity is built, so it reads no values left by an earlier test.
        clearPrefs()
        UiPreferences.getInstance().putBoolean("IS_FIRST_ENTER_APP", false)
        HostSetup.installDownloadsProvider()
        // setup runs the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        activity = controller.get()
        // Drains posted work so the fragments are attached before getBrowserFragment is read.
        idle()
        main = activity.getBrowserFragment()!!
    }

    @After
    fun reset() {
        // Removes the io scheduler hook and any error handler a test installed.
        RxJavaPlugins.reset()
        clearPrefs()
    }

    // The preferences object is held in a static and outlives each test's application.
    private fun clearPrefs() = UiPreferences.getInstance().preferences.edit().clear().commit()

    /**
     * Runs main-looper tasks that are due now. Tasks posted with a later time stay queued.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Null until the first open, when loadUrl adds the inner fragment under this tag.
     */
    val page: BrowserFragment?
        get() = main.childFragmentManager.findFragmentByTag("BrowserFragment") as BrowserFragment?

    fun <T : View> find(id: Int): T = page!!.requireView().findViewById(id)

    val web: WebView get() = find(ViewIds.webview)

    /**
     * Opens an address as the grid does. The host's WebView loads nothing: from the first page on
     * it reports each load to the page's clients as the engine does, the first one by hand.
     */
    fun open(url: String) {
        // Checked before loading, since the fragment exists afterwards.
        val first = page == null
        main.loadUrl(url)
        idle()
        if (first) {
            val engine = shadowOf(web)
            engine.performSuccessfulPageLoadClientCallbacks()
            // Started, title, then finished, in the order an engine reports them. The title is the
            // address itself because nothing was fetched.
            engine.webViewClient.onPageStarted(web, url, null)
            engine.webChromeClient.onReceivedTitle(web, url)
            engine.webViewClient.onPageFinished(web, url)
        }
    }

    /** Types into the address bar and presses Done. */
    fun type(text: String) {
        val field = find<EditText>(ViewIds.browser_url)
        field.setText(text)
        // Fires the field's editor action as the keyboard's Done key would. The site tests rely on
        // it starting a load of the typed text.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
    }
}
