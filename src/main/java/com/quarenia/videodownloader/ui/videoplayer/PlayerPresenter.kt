/*
 * Forwards screen-on and screen-off requests to the attached PlayerView; with no view attached,
 * they do nothing.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.content.Context
import com.quarenia.videodownloader.ui.base.presenter.BasePresenter

class PlayerPresenter(context: Context) : BasePresenter<PlayerView>(context) {

    fun keepScreenOn() {
        view?.keepScreenOn()
    }

    fun allowScreenOff() {
        view?.allowScreenOff()
    }
}
