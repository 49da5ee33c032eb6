package com.quarenia.videodownloader.ui.videoplayer

import com.quarenia.videodownloader.ui.base.callback2.MvpView

/**
 * Player callbacks: keep the screen on while playing, and let it go when playback ends.
 */
interface PlayerView : MvpView {

    fun keepScreenOn()

    /**
     * 播放结束
     */
    fun allowScreenOff()
}
