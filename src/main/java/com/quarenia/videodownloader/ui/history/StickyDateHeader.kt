/*
 * Tracks which date title row the history list's sticky header belongs to, and fills the header
 * with that day's label and arrow icon. updateStickyHeader finds the nearest title rows before and
 * after a position and picks one by on-screen distance. The scroll and attach listeners call it,
 * then move the header using stickyItemView and colorForOffset. The layout manager and adapter are
 * cast at construction, so the list must already hold a LinearLayoutManager and a HistoryAdapter.
 */
package com.quarenia.videodownloader.ui.history

import android.graphics.Color
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.util.view.BitmapTarget

/**
 * Keeps the date header above the history list in sync with the nearest date title.
 */
class StickyDateHeader(val recyclerView: RecyclerView, val headerView: View) {

    /**
     * This can become NO_POSITION when no title row exists in the chosen direction, which leaves
     * stickyItemView null.
     */
    private var stickyPosition = RecyclerView.NO_POSITION
    internal var stickyItemView: View? = null
    private var previousHighlight: View? = null
    val dateText: TextView = headerView.findViewById(R.id.history_date)
    private val dateButton: ImageView = headerView.findViewById(R.id.history_top_date_btn)
    internal val bottomLine: View = headerView.findViewById(R.id.history_top_bottom_line)
    internal val layoutManager = recyclerView.layoutManager as LinearLayoutManager
    internal val adapter = recyclerView.adapter as HistoryAdapter

    fun updateStickyHeader(position: Int) {
        var preTitlePos = RecyclerView.NO_POSITION
        for (itemPos in position - 1 downTo 0) {
            if (adapter.getType(itemPos) == adapter.titleViewType) {
                preTitlePos = itemPos
                break
            }
        }

        // Both searches start next to position, so that row itself is never taken as a title. When
        // none is found, the value stays NO_POSITION.
        var nextTitlePos = RecyclerView.NO_POSITION
        val lastItemPos = adapter.displayItems.size - 1
        for (itemPos in position + 1..lastItemPos) {
            if (adapter.getType(itemPos) == adapter.titleViewType) {
                nextTitlePos = itemPos
                break
            }
        }

        val preTitleTop = recyclerView.findViewHolderForLayoutPosition(preTitlePos)?.itemView?.top
        val nextTitleTop = recyclerView.findViewHolderForLayoutPosition(nextTitlePos)?.itemView?.top
        val currentTop = recyclerView.findViewHolderForLayoutPosition(position)?.itemView?.top

        // When only one neighbouring title has a view on screen, that title is taken. With both on
        // screen, the title whose top is nearer the current row's top wins; for example, tops 0
        // and 120 against a row at 40 choose the previous title. If the current row has no view,
        // the earlier choice stays.
        if (preTitleTop == null) {
            stickyPosition = nextTitlePos
        } else if (nextTitleTop == null) {
            stickyPosition = preTitlePos
        } else if (currentTop != null) {
            stickyPosition = if (Math.abs(currentTop - preTitleTop) < Math.abs(currentTop - nextTitleTop)) preTitlePos else nextTitlePos
        }
        stickyItemView = recyclerView.findViewHolderForLayoutPosition(stickyPosition)?.itemView
        // Resets the old title's background to the start color, so only the current sticky title
        // keeps a scroll tint.
        if (previousHighlight != stickyItemView) previousHighlight?.setBackgroundColor(colorForOffset(0f))
        previousHighlight = stickyItemView
        // The label comes from the entry at position itself, and the arrow points down when that
        // label is among the expanded names, up otherwise.
        if (adapter.historyInfos.isNotEmpty()) {
            val info = adapter.historyInfos[position]
            val dateLabel = HistoryDateUtils.getDateLabel(info)
            dateText.text = dateLabel
            if (adapter.expandedNames.contains(dateLabel)) {
                val context = dateButton.context
                val drawable = VectorDrawableCompat.create(context.resources, R.drawable.ic_vd_icon_history_arrow_down, context.theme)
                Glide.with(context).load("").asBitmap().placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                        .into(BitmapTarget(dateButton, dateButton))
            } else {
                val context = dateButton.context
                val drawable = VectorDrawableCompat.create(context.resources, R.drawable.ic_vd_icon_history_arrow_up, context.theme)
                Glide.with(context).load("").asBitmap().placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                        .into(BitmapTarget(dateButton, dateButton))
            }
        }
    }

    fun colorForOffset(offset: Float): Int {
        val start = 0xf9f9f9
        val end = 0xffffff
        val r1 = Color.red(start)
        val g1 = Color.green(start)
        val b1 = Color.blue(start)
        val r2 = Color.red(end)
        val g2 = Color.green(end)
        val b2 = Color.blue(end)
        // Progress is the offset divided by the header height, capped at 1. For example, offset 20
        // with height 40 gives 0.5, so each channel moves from 249 halfway to 255, giving 252.
        val progress = Math.min(offset / headerView.height, 1f)
        val r = (r1 + (r2 - r1) * progress).toInt()
        val g = (g1 + (g2 - g1) * progress).toInt()
        val b = (b1 + (b2 - b1) * progress).toInt()
        return Color.rgb(r, g, b)
    }
}
