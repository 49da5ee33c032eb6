/*
 * Deletes a non-built-in entrance through the fragment, using the position captured at bind. Taps
 * on built-in tiles are ignored.
 */
package com.quarenia.videodownloader.ui.browser.adapter

import android.view.View

internal class ShortcutDeleteClickListener(private val viewHolder: EntranceViewHolder, private val entrance: EntranceData, private val position: Int) : View.OnClickListener {

    private val adapter: EntranceAdapter
        get() = viewHolder.adapter

    override fun onClick(view: View) {
        if (entrance.state.entranceType != EntranceKind.builtIn) {
            adapter.entranceFragment.deleteEntrance(position)
        }
    }
}
