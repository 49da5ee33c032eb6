/*
 * Passes each URL it receives to the presenter's attached view, if any, through openFallbackUrl.
 */
package com.quarenia.videodownloader.ui.browser

import io.reactivex.functions.Consumer

/**
 * Page URL consumer.
 */
class PageUrlConsumer constructor(private var presenter: BrowserPagePresenter )
    : Consumer<String> {
    override fun accept(url: String ) {
        presenter.view?.openFallbackUrl(url)
    }
}
