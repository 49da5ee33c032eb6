/*
 * Logs the delete-all analytics event with the common parameters, then asks the history activity
 * to show its delete dialog.
 */
package com.quarenia.videodownloader.ui.history

import android.view.View
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter

internal class DeleteAllClickListener(private val activity: HistoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AnalyticsReporter.logEvent("Table_history_deleteall", AnalyticsReporter.buildCommonParams())
        HistoryActivity.showDeleteDialog(activity)
    }
}
