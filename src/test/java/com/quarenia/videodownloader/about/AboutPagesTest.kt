/*
 * Drives AboutActivity and the WebViewActivity that its links start. Pages are not rendered: the
 * tests call the WebView's client and chrome client directly through shadowOf, and read
 * lastLoadedUrl to see what the activity asked to load. Links between the bundled pages are read
 * from the assets themselves, so the tests follow whatever href the pages carry.
 */
package com.quarenia.videodownloader.about

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.ui.browser.WebViewActivity
import com.quarenia.videodownloader.ui.setting.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutPagesTest {
    /**
     * Expected URLs of the two bundled pages, under the android_asset file scheme.
     */
    private val service = "file:///android_asset/web/service.html"
    private val privacy = "file:///android_asset/web/privacy.html"

    /**
     * Builds and fully starts a fresh AboutActivity on each call.
     */
    private fun about() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Opens the page that the About link [linkId] starts, as the launched activity. */
    private fun openFromAbout(linkId: Int): WebViewActivity {
        val about = about()
        about.findViewById<View>(linkId).performClick()
        // nextStartedActivity returns the intent the click fired without starting anything; it
        // must name WebViewActivity before it is used to build one.
        val started = shadowOf(about).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        // The same intent, extras included, starts the page, so the page sees exactly what About
        // sent.
        return Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
    }

    /**
     * Minimal main-frame GET request with a user gesture, enough for the client's request-taking
     * shouldOverrideUrlLoading and onReceivedError overloads.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The href the bundled page links with, as the WebView would hand it to its client. */
    private fun linkIn(asset: String, activity: WebViewActivity): String =
        Regex("href=\"(videodownloader://[^\"]+)\"")
            .find(activity.assets.open(asset).bufferedReader().readText())!!.groupValues[1]

    @Test
    fun aboutShowsVersionFolderAndLinksAndBackCloses() {
        val activity = about()
        // Labels are compared with literal English text, and the folder line must equal
        // DownloadStorage.downloadDir.path.
        assertEquals("About", text(activity, ViewIds.common_title))
        assertEquals("Version 1.0", text(activity, ViewIds.app_version))
        assertEquals(DownloadStorage.downloadDir.path, text(activity, ViewIds.download_local_path))
        assertEquals("Terms of Service", text(activity, ViewIds.about_service))
        assertEquals("Privacy Policy", text(activity, ViewIds.about_policy))
        val back = activity.findViewById<View>(ViewIds.common_left_img)
        assertTrue(back.isShown)
        // Clicking back must finish the activity.
        back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eachLinkOpensItsBundledPageWithTitleAndProgress() {
        // Each triple holds the link's view id, the title the page must show and the asset URL it
        // must load.
        for ((link, title, url) in listOf(
                Triple(ViewIds.about_service, "Terms of Service", service),
                Triple(ViewIds.about_policy, "Privacy Policy", privacy))) {
            val page = openFromAbout(link)
            assertEquals(title, text(page, ViewIds.common_title))
            val web = page.findViewById<WebView>(ViewIds.web_content)
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            // The page's asset is bundled.
            assertTrue(page.assets.open(url.removePrefix("file:///android_asset/")).bufferedReader().readText().isNotEmpty())

            val progress = page.findViewById<ProgressBar>(ViewIds.progress)
            // Calling the clients by hand drives the bar: after onPageStarted and a progress of
            // 40, the bar must be visible at 40, and onPageFinished must hide it.
            shadowOf(web).webViewClient.onPageStarted(web, url, null)
            shadowOf(web).webChromeClient.onProgressChanged(web, 40)
            assertEquals(View.VISIBLE, progress.visibility)
            assertEquals(40, progress.progress)
            shadowOf(web).webViewClient.onPageFinished(web, url)
            assertEquals(View.GONE, progress.visibility)
        }
    }

    @Test
    fun aFailedLoadHidesTheProgressBar() {
        val page = openFromAbout(ViewIds.about_policy)
        val web = page.findViewById<WebView>(ViewIds.web_content)
        shadowOf(web).webViewClient.onPageStarted(web, privacy, null)
        // An anonymous WebResourceError with a host-lookup code goes to onReceivedError, and the
        // bar must end up gone.
        shadowOf(web).webViewClient.onReceivedError(web, request(privacy), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        assertEquals(View.GONE, page.findViewById<View>(ViewIds.progress).visibility)
    }

    @Test
    fun pageLinksSwitchPageAndTitleAndWebLinksLoadInPlace() {
        val page = openFromAbout(ViewIds.about_service)
        val web = page.findViewById<WebView>(ViewIds.web_content)
        val client = shadowOf(web).webViewClient

        assertTrue(client.shouldOverrideUrlLoading(web, request(linkIn("web/service.html", page))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Privacy Policy", text(page, ViewIds.common_title))
        assertEquals(privacy, shadowOf(web).lastLoadedUrl)

        // Older WebViews hand over the address alone.
        assertTrue(client.shouldOverrideUrlLoading(web, linkIn("web/privacy.html", page)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Terms of Service", text(page, ViewIds.common_title))
        assertEquals(service, shadowOf(web).lastLoadedUrl)

        // A web link is left to the WebView, which loads it in place.
        for (url in listOf("http://127.0.0.1/a", "https://127.0.0.1/b")) {
            // Both http and https links return false, leaving the load to the WebView; the title
            // and the last URL the activity loaded stay on the service page, and the activity
            // stays open.
            assertFalse(client.shouldOverrideUrlLoading(web, request(url)))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Terms of Service", text(page, ViewIds.common_title))
        assertEquals(service, shadowOf(web).lastLoadedUrl)
        assertFalse(page.isFinishing)
    }
}
