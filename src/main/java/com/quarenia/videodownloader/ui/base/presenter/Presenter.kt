/*
 * A host screen uses this contract to drive a presenter: it attaches and detaches the view and
 * forwards creation, saved state, back presses, visibility hints, resume, pause and destroy.
 */
package com.quarenia.videodownloader.ui.base.presenter

import android.os.Bundle
import com.quarenia.videodownloader.ui.base.callback2.MvpView

interface Presenter<V : MvpView> {
    fun attachView(view: V)
    fun detachView()

    fun onCreate(savedState: Bundle?, args: Bundle?)
    fun onSaveInstanceState(outState: Bundle?)
    fun handleBackPressed(): Boolean
    fun setUserVisibleHint(isVisibleToUser: Boolean)
    fun onResume()
    fun onPause()
    fun onDestroy()
}
