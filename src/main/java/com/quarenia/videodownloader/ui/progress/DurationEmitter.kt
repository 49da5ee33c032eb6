/*
 * Reads a video's duration with the presenter's shared MediaMetadataRetriever and emits it once,
 * in whole seconds, to an RxJava observer.
 */
package com.quarenia.videodownloader.ui.progress

import android.media.MediaMetadataRetriever
import com.quarenia.videodownloader.util.log.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class DurationEmitter(private val presenter: ProgressPresenter, private val videoPath: String) : ObservableOnSubscribe<Long> {

    override fun subscribe(emitter: ObservableEmitter<Long>) {
        try {
            presenter.metadataRetriever.setDataSource(videoPath, HashMap())
            val duration = presenter.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Milliseconds divided by 1000 truncate, so 125400 becomes 125. Any failure, a missing
            // value included, is only logged and nothing is emitted.
            emitter.onNext(duration.toLong() / 1000)
        } catch (e: Exception) {
            Logger.logError(presenter.TAG, e.toString())
        }
    }
}
