/*
 * View contract a presenter calls to open the privacy or service page.
 */
package com.quarenia.videodownloader.ui.browser

import com.quarenia.videodownloader.ui.base.callback2.MvpView

interface LegalPageView : MvpView {

    fun showPrivacy()

    fun showService()
}
