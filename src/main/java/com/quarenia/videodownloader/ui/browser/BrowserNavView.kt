/*
 * View contract that supplies the back-press handler fragment and receives visibility callbacks.
 */
package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.ui.base.fragment.AbsFragment
import com.quarenia.videodownloader.ui.base.callback2.MvpView

interface BrowserNavView : MvpView {
    fun getNavigationHandler(): AbsFragment?

    fun onBecomeVisible()

    fun onBecomeHidden()
}
