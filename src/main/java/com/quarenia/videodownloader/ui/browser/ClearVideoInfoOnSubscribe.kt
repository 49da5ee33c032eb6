/*
 * Completable source that clears the presenter's current video info and completes right away;
 * BrowserJsBridge pairs it with PauseCompleteAction.
 */
package com.quarenia.videodownloader.ui.browser

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

internal class ClearVideoInfoOnSubscribe(private val presenter: BrowserPagePresenter): CompletableOnSubscribe {
    override fun subscribe(e: CompletableEmitter) {
        presenter.videoInfo = null
        e.onComplete()
    }
}
