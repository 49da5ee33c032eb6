package com.quarenia.videodownloader.ui.browser.adapter

import android.view.View

internal class RetryClickListener(private val searchViewHolder: HeadViewHolder) : View.OnClickListener {

    /**
     * The clicked view is ignored; this only closes an open search.
     */
    override fun onClick(v: View?) {
        HeadViewHolder.closeSearchIfOpen(searchViewHolder)
    }
}
