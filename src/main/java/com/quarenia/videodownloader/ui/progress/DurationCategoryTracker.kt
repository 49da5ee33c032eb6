/*
 * Reports a video duration, in seconds, to AnalyticsReporter as one of six category numbers; it is
 * an RxJava Consumer for what DurationEmitter emits.
 */
package com.quarenia.videodownloader.ui.progress

import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import io.reactivex.functions.Consumer

internal object DurationCategoryTracker : Consumer<Long> {
    override fun accept(seconds: Long) {
        when {
            // Checked in order, so bounds are exclusive: 59 gives 1, 60 gives 2, 3600 or more
            // gives 6.
            seconds < 60 -> {
                AnalyticsReporter.logTableVideoDuration(1)
            }
            seconds < 300 -> {
                AnalyticsReporter.logTableVideoDuration(2)
            }
            seconds < 600 -> {
                AnalyticsReporter.logTableVideoDuration(3)
            }
            seconds < 1200 -> {
                AnalyticsReporter.logTableVideoDuration(4)
            }
            seconds < 3600 -> {
                AnalyticsReporter.logTableVideoDuration(5)
            }
            seconds >= 3600 -> {
                AnalyticsReporter.logTableVideoDuration(6)
            }
        }
    }
}
