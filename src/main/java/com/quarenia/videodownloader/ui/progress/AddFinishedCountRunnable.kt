/*
 * Runnable that gives the progress presenter's listener a finished-count increment; the listener
 * is read when the runnable runs, not when it is built.
 */
package com.quarenia.videodownloader.ui.progress

/**
 * When run, adds one finished video to the listener's count. It does nothing if no listener is set.
 */
internal class AddFinishedCountRunnable(private val presenter: ProgressPresenter) : Runnable {

    override fun run() {
        presenter.listener?.addFinishedCount(1)
    }
}
