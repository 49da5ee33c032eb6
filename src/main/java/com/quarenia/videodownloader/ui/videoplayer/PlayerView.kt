package com.quarenia.videodownloader.ui.videoplayer

import com.quarenia.videodownloader.ui.base.callback2.MvpView

/**
 * Besides the player callbacks, this view also receives the download callbacks.
 */
interface PlayerView : MvpView {

    fun showPlayer()

    /**
     * 播放结束
     */
    fun showPlaybackEnded()
}
