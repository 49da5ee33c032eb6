/*
 * Stores a parsed VideoInfo on the presenter and animates the download icon.
 */
package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.data.VideoInfo
import io.reactivex.functions.Consumer

internal class VideoInfoUpdater(private val presenter: BrowserPagePresenter) : Consumer<VideoInfo> {
    override fun accept(t: VideoInfo) {
        // Only a different URL replaces the stored info, so the same video reported again does not
        // restart the animation.
        if (presenter.videoInfo?.url != t.url) {
            presenter.videoInfo = t
            presenter.view?.animateDownloadIcon()
        }
    }
}
