/*
 * Runs after the video info is cleared and resets the view's download icon.
 */
package com.quarenia.videodownloader.ui.browser

import io.reactivex.functions.Action

internal class PauseCompleteAction(private val presenter: BrowserPagePresenter) : Action {
    override fun run() {
        presenter.view?.resetDownloadIcon()
    }
}
