/*
 * A long press on a non-built-in tile outside delete mode hides the header search, enters delete
 * mode and consumes the event. Any other long press returns false, so the view handles it
 * normally.
 */
package com.quarenia.videodownloader.ui.browser.adapter

import android.view.View

internal class ShortcutLongClickListener(private val viewHolder: EntranceViewHolder, private val entrance: EntranceData) : View.OnLongClickListener {

    private val adapter: EntranceAdapter
        get() = viewHolder.adapter

    override fun onLongClick(v: View): Boolean {
        if (entrance.state.entranceType != EntranceKind.builtIn && !adapter.deleteMode) {
            adapter.hideHeadSearch()
            adapter.updateDeleteMode(true)
            return true
        }
        return false
    }
}
