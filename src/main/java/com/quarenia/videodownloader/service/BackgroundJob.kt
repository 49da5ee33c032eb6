/*
 * Runs on the download executor for PJobService: it starts the background service, then reports
 * the job finished and asks for it to be rescheduled.
 */
package com.quarenia.videodownloader.service

import android.app.job.JobParameters
import com.quarenia.videodownloader.util.log.Logger

internal class BackgroundJob(
    private val service: PJobService,
    private val parameters: JobParameters?
) : Runnable {

    override fun run() {
        Logger.logDebug("BackgroundService", "PJobService start backgroundService")
        BackgroundServiceLauncher.startService()
        service.jobFinished(parameters, true)
    }

}
