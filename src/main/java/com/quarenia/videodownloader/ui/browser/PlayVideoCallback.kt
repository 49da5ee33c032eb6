/*
 * Runs when play is chosen in the video dialog: opens the player on the downloaded file's path and
 * name with the download origin, then logs a click event.
 */
package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.ui.videoplayer.VideoPlayerActivity

internal class PlayVideoCallback(private val fragment: BrowserFragment, private val status: DownloadStatus?)
    : () -> Unit {
    override fun invoke() {
        // A detached fragment or a null status throws here, before anything is logged.
        VideoPlayerActivity.launch(fragment.context!!, status!!.path, status.name,
                VideoPlayerActivity.ORIGIN_DOWNLOAD)
        AnalyticsReporter.logEvent("Table_video_dlg_play_click",
                AnalyticsReporter.buildCommonParams())
    }

}
