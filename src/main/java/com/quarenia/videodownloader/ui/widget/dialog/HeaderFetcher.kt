/*
 * Runs on an IO thread and fetches the video URL's response headers only for UNEXIST or FAILED
 * status. Any other status, null included, completes without a value, so HeaderConsumer never
 * runs. A thrown request error reaches the error handler through Observable.create.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import com.quarenia.videodownloader.data.ProgStatus
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.util.HttpUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class HeaderFetcher(val dialog: DownloadDialog, val info: VideoInfo) : ObservableOnSubscribe<Map<String, List<String>>> {
    override fun subscribe(emitter: ObservableEmitter<Map<String, List<String>>>) {
        if (dialog.status == ProgStatus.UNEXIST || dialog.status == ProgStatus.FAILED) {
            emitter.onNext(HttpUtils.getHeaderFields(info.url))
            emitter.onComplete()
        } else {
            emitter.onComplete()
        }
    }
}
