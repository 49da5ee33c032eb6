/*
 * Runnable that carries a progress-count change to the presenter's listener; the listener is
 * looked up only when the runnable runs.
 */
package com.quarenia.videodownloader.ui.progress

/**
 * The value is fixed at construction and passed to the listener when run. It is skipped if the
 * listener is null.
 */
internal class AddProgressCountRunnable(private val presenter: ProgressPresenter, private val value: Int) : Runnable {
    override fun run() {
        presenter.listener?.addProgressCount(value)
    }
}
