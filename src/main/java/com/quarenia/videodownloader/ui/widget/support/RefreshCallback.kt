/*
 * Callback through which GestureRecyclerView reports a tap on itself.
 */
package com.quarenia.videodownloader.ui.widget.support

/**
 * Called by GestureRecyclerView when its empty area is tapped.
 */
interface RefreshCallback {
    fun onRefresh()
}
