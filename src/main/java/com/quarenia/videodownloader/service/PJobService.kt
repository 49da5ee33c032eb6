/*
 * Serves JobScheduler jobs: each start hands a BackgroundJob to the shared download executor and
 * returns true, so the job stays open until that job calls jobFinished.
 */
package com.quarenia.videodownloader.service

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import com.quarenia.videodownloader.ui.download.DownloadExecutor

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class PJobService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        DownloadExecutor.executor.execute(BackgroundJob(this@PJobService, params))
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning true asks the scheduler to reschedule a job that is stopped early.
        return true
    }

}
