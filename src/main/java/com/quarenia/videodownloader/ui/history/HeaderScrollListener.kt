/*
 * On each scroll, refreshes the sticky header for the first visible row, then places the header
 * view against the chosen date title row. With no title view, or a title more than one header
 * height away, the header rests at y 0 with its bottom line shown. A title still below the top
 * pushes the header upward and tints that title.
 */
package com.quarenia.videodownloader.ui.history

import android.support.v7.widget.RecyclerView
import android.view.View

class HeaderScrollListener(private val header: StickyDateHeader) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val topPosition = header.layoutManager.findFirstVisibleItemPosition()
        if (topPosition == RecyclerView.NO_POSITION || header.headerView.height == 0) return

        header.updateStickyHeader(topPosition)
        val stickyItemView = header.stickyItemView
        if (stickyItemView == null) {
            header.headerView.y = 0f
            return
        }

        val top = stickyItemView.top
        if (Math.abs(top) > header.headerView.height)  {
            header.stickyItemView?.setBackgroundColor(header.colorForOffset(0f))
            header.headerView.y = 0f
            header.bottomLine.visibility = View.VISIBLE
            return
        }

        if (top > 0 && header.headerView.y > -header.headerView.height) {
            // Example: with header height 40 and title top 10, the header moves to y -30, so the
            // title appears to push it up.
            header.headerView.y = top.toFloat() - header.headerView.height
            header.bottomLine.visibility = View.GONE

            // 滑动过程中改变标题背景颜色
            header.stickyItemView?.setBackgroundColor(header.colorForOffset(Math.abs(header.headerView.y)))
        } else {
            header.headerView.y = 0f
            header.bottomLine.visibility = View.VISIBLE
        }
    }
}
