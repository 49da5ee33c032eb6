/*
 * Date title row: bind shows the group name, an arrow pointing down when the name is in
 * adapter.expandedNames and up otherwise, and a bottom line only for an expanded title at
 * adapter.lastTitlePosition. The bound item is kept in info for TitleClickListener.
 */
package com.quarenia.videodownloader.ui.history

import android.graphics.drawable.Drawable
import android.support.graphics.drawable.VectorDrawableCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.util.view.BitmapTarget

class TitleViewHolder(
    val adapter: HistoryAdapter,
    itemView: View
) : HistoryItemViewHolder<Any>(itemView) {
    private val topLine = itemView.findViewById<View>(R.id.history_title_top_line)
    private val bottomLine = itemView.findViewById<View>(R.id.history_title_bottom_line)
    private val titleView: TextView = itemView.findViewById(R.id.history_title)
    private val arrowView: ImageView = itemView.findViewById(R.id.history_arrow)
    var info: HistoryInfo? = null

    init {
        itemView.setOnClickListener(TitleClickListener(this))
    }

    override fun bind(`object`: Any) {
        val item = `object` as HistoryInfo
        titleView.text = item.name


        // Reset on every bind because a recycled row may still show it.
        bottomLine.visibility = View.GONE
        if (adapter.expandedNames.contains(item.name)) {

            val context = arrowView.context!!
            // The vector arrow is passed to Glide as placeholder, and the result goes through
            // BitmapTarget into arrowView.
            val drawable: Drawable? = VectorDrawableCompat.create(context.resources,
                R.drawable.ic_vd_icon_history_arrow_down, context.theme
            )
            Glide.with(context)
                .load("")
                .asBitmap()
                .placeholder(drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(BitmapTarget(arrowView, arrowView))

            // HistoryAdapter.onBindViewHolder raises lastTitlePosition before calling bind, so the
            // furthest bound title matches itself here.
            if (layoutPosition == adapter.lastTitlePosition) {
                bottomLine.visibility = View.VISIBLE
            }
        } else {
            val context = arrowView.context!!
            // Same Glide path as above, with the up arrow.
            val drawable: Drawable? = VectorDrawableCompat.create(context.resources,
                R.drawable.ic_vd_icon_history_arrow_up, context.theme
            )
            Glide.with(context)
                .load("")
                .asBitmap()
                .placeholder(drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(BitmapTarget(arrowView, arrowView))
        }


        info = item
    }

}
