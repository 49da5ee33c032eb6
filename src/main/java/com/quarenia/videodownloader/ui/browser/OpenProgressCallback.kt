/*
 * Switches the home screen to its second tab when invoked, then logs an analytics event with the
 * common parameters. It reaches the activity through the given BrowserFragment's parent fragment.
 */
package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.ui.home.HomeActivity

internal class OpenProgressCallback(private val fragment: BrowserFragment) : () -> Unit {
    override fun invoke() {
        // Assumes the fragment sits in a BrowserMainFragment inside HomeActivity; otherwise the
        // casts throw.
        val f = fragment.parentFragment as BrowserMainFragment
        val activity = f.activity as HomeActivity
        activity.selectTab(1)
        AnalyticsReporter.logEvent("Table_video_dlg_check_click",
                AnalyticsReporter.buildCommonParams())
    }

}
