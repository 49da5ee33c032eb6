/*
 * RecyclerView adapter for the browser's entrance grid. Each row's state.pos is its view type: a
 * head row bound by HeadViewHolder, or an entrance tile bound by EntranceViewHolder. Holders call
 * back into the adapter, which forwards delete-mode changes and url opens to the owning
 * BrowserEntranceFragment. The head row is refreshed in place through partial binds carrying a
 * PayloadType value.
 */
package com.quarenia.videodownloader.ui.browser.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ui.base.adapter.AbsAdapter
import com.quarenia.videodownloader.ui.base.adapter.AbsViewHolder
import com.quarenia.videodownloader.ui.browser.BrowserEntranceFragment

/**
 * The fragment must be attached when the adapter is built, because a null context makes the !!
 * throw.
 */
class EntranceAdapter(internal val entranceFragment: BrowserEntranceFragment) : AbsAdapter<AbsViewHolder>(entranceFragment.context!!) {
    /**
     * Indexes in this list are adapter positions. Changing it requires the matching notify call so
     * RecyclerView stays in step.
     */
    val entrances: ArrayList<EntranceData> = ArrayList()
    var deleteMode = false

    override fun onBindViewHolder(holder: AbsViewHolder, position: Int) {
        val data = entrances[position]
        // Because state.pos doubles as the view type, this cast matches the holder that
        // onCreateViewHolder built for the row.
        when (data.state.pos) {
            ViewTypes.headViewType -> {
                val searchViewHolder = holder as HeadViewHolder
                searchViewHolder.onBindViewHolder(data, null)
            }
            else -> {
                val entranceViewHolder = holder as EntranceViewHolder
                entranceViewHolder.bind(position, data)
            }
        }
    }

    override fun onBindViewHolder(holder: AbsViewHolder, position: Int, payloads: MutableList<Any>) {
        val data = entrances[position]
        // Only the first payload is used. With none, the head holder gets null, the same argument
        // the payload-free bind passes. Entrance tiles ignore payloads and rebind fully.
        val payload = if (payloads.isEmpty()) null else payloads[0]
        when (data.state.pos) {
            ViewTypes.headViewType -> {
                val searchViewHolder = holder as HeadViewHolder
                searchViewHolder.onBindViewHolder(data, payload)
            }
            else -> {
                val entranceViewHolder = holder as EntranceViewHolder
                entranceViewHolder.bind(position, data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder {
        val viewHolder: AbsViewHolder
        when (viewType) {
            ViewTypes.headViewType -> {
                // Any viewType other than headViewType falls to the else branch and inflates an
                // entrance tile.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.head_item, parent, false)
                viewHolder = HeadViewHolder(view, this)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.entrance_item, parent, false)
                viewHolder = EntranceViewHolder(view, this)
            }
        }

        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        return entrances[position].state.pos

    }

    override fun getItemCount(): Int {
        return entrances.size
    }

    fun updateDeleteMode(delete: Boolean) {
        if (delete) {
            entranceFragment.enterDeleteMode()
        } else {
            entranceFragment.exitDeleteMode()
        }
    }

    fun openUrl(url: String) {
        entranceFragment.openUrl(url)
    }


    fun showHeadSearch() {
        // Assumes the head row is at position 0. The payload routes to the partial bind, which
        // passes payloadShow to HeadViewHolder.
        notifyItemChanged(0, PayloadType.payloadShow)
    }

    fun hideHeadSearch() {
        notifyItemChanged(0, PayloadType.payloadHide)
    }

}
