/*
 * Turns a JSON string from the page into a single VideoInfo for an Observable. It reads the video
 * URL and poster and fails the stream when the URL is missing. The name and most other fields are
 * left blank for later steps.
 */
package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.data.VideoInfo
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.json.JSONObject

internal class VideoInfoParser(private val presenter: BrowserPagePresenter, private val jsonText: String) : ObservableOnSubscribe<VideoInfo> {
    override fun subscribe(emitter: ObservableEmitter<VideoInfo>) {
        val data = JSONObject(jsonText)
        val videoSrc = data.optString("videoSrc", null)
        // A missing videoSrc ends the stream with an error; the onComplete after onError is
        // ignored by RxJava emitters.
        if (videoSrc == null) {
            emitter.onError(Exception("url is null"))
            emitter.onComplete()
            return
        }

        // Quote characters and backslashes are stripped from the poster value; a missing poster
        // becomes an empty string.
        val poster = data.optString("poster", "")
                .replace("\"", "")
                .replace("'", "")
                .replace("\\","")

        // The name is left empty for DefaultNameFiller, and the page source is null when there is
        // no view.
        emitter.onNext(VideoInfo(
                "",
                videoSrc,
                "",
                0, poster,
                0,0,0, null,
                presenter.view?.getPageSource()))
        emitter.onComplete()
    }
}
