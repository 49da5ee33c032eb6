package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.VideoInfo
import io.reactivex.functions.Consumer

internal class EntryResultConsumer<T>(private val presenter: BrowserPagePresenter, private val videoInfo: VideoInfo) : Consumer<T> {
    override fun accept(t: T) {
        // At runtime T must be a DownloadStatus, or this cast throws.
        val downloadStatus = t as DownloadStatus
        presenter.view?.showVideoInfo(videoInfo, downloadStatus)
    }
}
