/*
 * Gives the head entry 4 grid spans and each other entry 1, reading entries from the fragment's
 * adapter.
 */
package com.quarenia.videodownloader.ui.browser

import android.support.v7.widget.GridLayoutManager
import com.quarenia.videodownloader.ui.browser.adapter.ViewTypes

/**
 * Span size look up.
 */
class EntranceSpanSizeLookup(private var fragment: BrowserEntranceFragment)
    : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // Throws if the adapter is unset or the position is out of range.
        val entrance = BrowserEntranceFragment.getAdapter(fragment)!!.entrances[position]
        val viewType = entrance.state.pos

        when (viewType) {
            ViewTypes.headViewType -> return 4
            else -> return 1
        }
    }
}
