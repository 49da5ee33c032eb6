package com.quarenia.videodownloader.ui.browser

import android.content.Intent
import android.view.View
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.ui.history.HistoryActivity

/**
 * History click listener.
 */
class HistoryClickListener(private var fragment: BrowserEntranceFragment)
    : View.OnClickListener {

    override fun onClick(view: View? ) {
        // A tap that only leaves delete mode stops here, with no analytics event logged.
        if (BrowserEntranceFragment.closeSelectionMode(fragment) )
            return

        AnalyticsReporter.logEvent("Table_history"
                , AnalyticsReporter.buildCommonParams())
        // Started for a result, so the fragment's result callback receives this request code.
        fragment.startActivityForResult(Intent(fragment.activity, HistoryActivity::class.java)
                , HistoryActivity.requestCode)
    }
}
