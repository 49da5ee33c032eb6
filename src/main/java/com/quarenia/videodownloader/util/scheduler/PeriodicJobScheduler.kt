/*
 * Schedules PJobService as a periodic job through the platform JobScheduler on Lollipop and later,
 * and does nothing on older versions. The private constructor lets callers reach the class only
 * through the single instance from SchedulerHolder.getScheduler(). Because the job id is fixed,
 * repeated calls leave one job rather than piling up duplicates.
 */
package com.quarenia.videodownloader.util.scheduler

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.quarenia.videodownloader.service.PJobService

class PeriodicJobScheduler private constructor() {

    companion object

    fun schedulePeriodicJob(context: Application) {
        with(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (this) {
                // A constant id lets a later call find and cancel this same job.
                val jobInfoId = 999
                val serviceComponent = ComponentName(context.packageName, PJobService::class.java.name)
                val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                val pendingJobs = jobScheduler.allPendingJobs
                // Drop an already pending job with the same id before scheduling it again
                pendingJobs?.find {
                    it.id == jobInfoId
                }?.let {
                    jobScheduler.cancel(jobInfoId)
                }

                val builder = JobInfo.Builder(jobInfoId, serviceComponent)
                builder.let {
                    // 4 * 3,600,000 ms = 14,400,000 ms, so the job runs every four hours.
                    it.setPeriodic(4 * (60 * 60 * 1000).toLong())
                }
                jobScheduler.schedule(builder.build())
            }
        }
    }

    object SchedulerHolder {

        private val instance = PeriodicJobScheduler()

        fun getScheduler(): PeriodicJobScheduler {
            return instance
        }
    }
}
