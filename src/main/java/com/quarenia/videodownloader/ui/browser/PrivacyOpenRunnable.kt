/*
 * When run, asks the presenter's attached view, if any, to show privacy.
 */
package com.quarenia.videodownloader.ui.browser

/**
 * Privacy open runnable.
 */
class PrivacyOpenRunnable constructor(private var presenter: LinkPresenter)
    : Runnable {

    override fun run() {
        presenter.view?.showPrivacy()
    }
}
