/*
 * Receives the download status looked up for one video and shows it with that video in the
 * presenter's view, if a view is attached.
 */
package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.VideoInfo
import io.reactivex.functions.Consumer

internal class EntryResultConsumer(private val presenter: BrowserPagePresenter, private val videoInfo: VideoInfo) : Consumer<DownloadStatus> {
    override fun accept(downloadStatus: DownloadStatus) {
        presenter.view?.showVideoInfo(videoInfo, downloadStatus)
    }
}
