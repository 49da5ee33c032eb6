package com.quarenia.videodownloader.ui.videoplayer

import android.content.Context
import com.quarenia.videodownloader.ui.base.presenter.BasePresenter

class PlayerPresenter(ctx: Context) : BasePresenter<PlayerView>(ctx) {

    /**
     * Both calls do nothing while no view is attached.
     */
    fun showPlayer() {
        view?.showPlayer()
    }

    fun showPlaybackEnded() {
        view?.showPlaybackEnded()
    }
}
