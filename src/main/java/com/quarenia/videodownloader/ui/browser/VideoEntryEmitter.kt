/*
 * Emits exactly one DownloadStatus, looked up by the video's name, and then completes.
 */
package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.VideoInfo
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class VideoEntryEmitter(private val presenter: BrowserPagePresenter, private val videoInfo: VideoInfo) : ObservableOnSubscribe<DownloadStatus> {
    override fun subscribe(emitter: ObservableEmitter<DownloadStatus>) {
        // host!! throws when there is no host; inside an ObservableOnSubscribe that exception
        // reaches subscribers as an error.
        emitter.onNext(presenter.host!!.getDownloadStatus(videoInfo.name))
        emitter.onComplete()
    }
}
