/*
 * Holder for entries of expanded groups; its bare View displays nothing.
 */
package com.quarenia.videodownloader.ui.history

import android.view.View

class EmptyViewHolder(itemView: View) : HistoryItemViewHolder<Any>(itemView) {

    override fun bind(`object`: Any) {
        val item = `object` as HistoryInfo
    }

}
