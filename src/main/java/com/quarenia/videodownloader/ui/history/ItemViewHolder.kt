/*
 * Entry row: bind draws the host badge, name and url and keeps the item in info, which the row and
 * more-area click listeners set up in init read.
 */
package com.quarenia.videodownloader.ui.history

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quarenia.videodownloader.R

class ItemViewHolder(
    val adapter: HistoryAdapter,
    itemView: View
) : HistoryItemViewHolder<Any>(itemView) {

    /**
     * The whole more area takes clicks, while moreView, the icon, is passed on as the menu anchor.
     */
    private val moreLayout = itemView.findViewById<View>(R.id.history_more_layout)
    val moreView = itemView.findViewById<ImageView>(R.id.history_more)
    private val titleView: TextView
    private val urlView: TextView
    var info: HistoryInfo? = null

    override fun bind(`object`: Any) {

        val item = `object` as HistoryInfo

        HistoryAdapter.bindHostLogo(itemView, item)

        titleView.text = item.name
        urlView.text = item.url
        info = item
    }

    init {
        titleView = itemView.findViewById(R.id.history_title)
        urlView = itemView.findViewById(R.id.history_txt)

        itemView.setOnClickListener(ItemClickListener(this))
        moreLayout.setOnClickListener(MoreClickListener(this))
    }
}
