/*
 * Click listener for the search field that, like the head listener, only calls
 * HeadViewHolder.closeSelectionMode on its holder.
 */
package com.quarenia.videodownloader.ui.browser.adapter

import android.view.View

internal class SearchFieldClickListener(private val searchViewHolder: HeadViewHolder) : View.OnClickListener {

    /**
     * The clicked view is ignored; this only leaves delete mode.
     */
    override fun onClick(v: View?) {
        HeadViewHolder.closeSelectionMode(searchViewHolder)
    }
}
