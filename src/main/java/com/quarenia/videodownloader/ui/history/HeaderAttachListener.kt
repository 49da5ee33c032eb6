/*
 * When a row detaches and the first visible row is position 0, refreshes the sticky date header,
 * skipping when nothing is visible or the header has zero height.
 */
package com.quarenia.videodownloader.ui.history

import android.support.v7.widget.RecyclerView
import android.view.View

class HeaderAttachListener(private val header: StickyDateHeader) : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewDetachedFromWindow(view: View) {
        val topPosition = header.layoutManager.findFirstVisibleItemPosition()
        if (topPosition == RecyclerView.NO_POSITION || header.headerView.height == 0) return
        if (topPosition == 0)
            header.updateStickyHeader(topPosition)
    }

    override fun onChildViewAttachedToWindow(view: View) {
    }
}
