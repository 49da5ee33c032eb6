/*
 * When run, asks the presenter's attached view, if any, to show service.
 */
package com.quarenia.videodownloader.ui.browser

/**
 * Service open runnable.
 */
class ServiceOpenRunnable constructor(private var presenter: LinkPresenter)
    : Runnable {

    override fun run() {
        presenter.view?.showService()
    }
}
