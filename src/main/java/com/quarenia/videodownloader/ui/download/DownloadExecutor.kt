package com.quarenia.videodownloader.ui.download

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Shared with PJobService. For example, 8 cores give 7 threads and 1 core still gets 1.
 */
object DownloadExecutor {

    // one thread less than the CPU count, but at least one
    val executor: ExecutorService = Executors.newFixedThreadPool((Runtime.getRuntime().availableProcessors() - 1).coerceAtLeast(1))

}
