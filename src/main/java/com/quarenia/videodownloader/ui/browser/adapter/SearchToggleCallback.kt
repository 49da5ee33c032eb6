package com.quarenia.videodownloader.ui.browser.adapter

import com.quarenia.videodownloader.data.analytics.AnalyticsReporter

internal class SearchToggleCallback(private val holder: HeadViewHolder) : ((Boolean) -> Unit) {

    /**
     * Only enabling logs the click and leaves delete mode; disabling does nothing.
     */
    override fun invoke(enabled: Boolean) {
        if (enabled) {
            AnalyticsReporter.logEvent("Table_search_click", AnalyticsReporter.buildCommonParams())

            HeadViewHolder.closeSelectionMode(holder)
        }
    }
}
