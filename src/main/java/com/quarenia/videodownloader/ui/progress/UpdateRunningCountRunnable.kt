package com.quarenia.videodownloader.ui.progress

import kotlin.jvm.internal.Ref

/**
 * Runs on the UI thread and reads runningCount when it runs, not when it is created.
 */
internal class UpdateRunningCountRunnable(private val presenter: ProgressPresenter, private val runningCount: Ref.IntRef) : Runnable {
    override fun run() {
        presenter.listener?.setProgressCount(runningCount.element)
    }
}
