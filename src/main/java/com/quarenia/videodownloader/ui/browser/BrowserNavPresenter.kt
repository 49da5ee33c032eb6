/*
 * Presenter for the browser navigation screen. Back presses are passed to the view's navigation
 * handler fragment. Visibility changes run the base handling first, then tell the view it became
 * visible or hidden.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.Context
import com.quarenia.videodownloader.ui.base.presenter.BasePresenter

class BrowserNavPresenter(context: Context) : BasePresenter<BrowserNavView>(context) {
    override fun handleBackPressed(): Boolean {
        // The back press goes to the navigation fragment's own back-press handling.
        return view?.getNavigationHandler()!!.handleBackPressed()
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            view?.onBecomeVisible()
        } else {
            view?.onBecomeHidden()
        }
    }
}
