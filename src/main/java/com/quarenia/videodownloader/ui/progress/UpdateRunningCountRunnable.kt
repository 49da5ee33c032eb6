package com.quarenia.videodownloader.ui.progress

/**
 * Runs on the UI thread and passes on the count taken when it was created.
 */
internal class UpdateRunningCountRunnable(private val presenter: ProgressPresenter, private val runningCount: Int) : Runnable {
    override fun run() {
        presenter.listener?.setProgressCount(runningCount)
    }
}
