/*
 * Runs when download is chosen in the video dialog: asks the page presenter's host to download the
 * video, then logs a click event.
 */
package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter

internal class DownloadPopCallback(private val fragment: BrowserFragment) : (VideoInfo) -> Unit {
    override fun invoke(video: VideoInfo) {
        val presenter = fragment.pagePresenter
        if (null != presenter) {
            // If the presenter has no host, nothing is downloaded, but the click is still logged.
            presenter.host?.startDownload(video)
            AnalyticsReporter.logEvent("Table_video_dlg_download_click",
                    AnalyticsReporter.buildCommonParams())
        }
    }

}
