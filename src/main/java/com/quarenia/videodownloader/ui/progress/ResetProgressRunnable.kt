package com.quarenia.videodownloader.ui.progress

/**
 * When run, reports failure code 1. It does nothing if no listener is set.
 */
internal class ResetProgressRunnable(private val presenter: ProgressPresenter) : Runnable {

    override fun run() {
        presenter.listener?.onFailed(1)
    }
}
