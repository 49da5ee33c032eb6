/*
 * Holds one row's views, looked up by id, and wires three listeners to them. Each listener reads
 * layoutPosition when the click happens, maps it through the adapter's transPosition to the
 * VideoInfo the row shows, and forwards it to the adapter's clickCallback. Reading the position at
 * click time means a recycled holder forwards its current row rather than the row it was first
 * bound to.
 */
package com.quarenia.videodownloader.ui.finished

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ui.base.adapter.AbsViewHolder

class VideoViewHolder : AbsViewHolder {
    val thumbnailView: ImageView

    private val shareView: ImageView

    val nameView: TextView
    val sizeView: TextView
    val sealView: ImageView

    /**
     * Kept so the listeners and onBindViewHolder can reach the adapter's list, its callback and
     * viewedPaths.
     */
    internal val adapter: VideoListAdapter

    /**
     * Every id must exist in the item layout; a missing one throws when the holder is created.
     */
    constructor(adapter: VideoListAdapter, itemView: View) : super(itemView) {

        this.adapter = adapter

        this.thumbnailView = itemView.findViewById<ImageView>(R.id.video_thumbnail)
        this.shareView = itemView.findViewById<ImageView>(R.id.video_share)

        this.nameView = itemView.findViewById<TextView>(R.id.video_name)
        this.sizeView = itemView.findViewById<TextView>(R.id.video_size)

        this.sealView = itemView.findViewById<ImageView>(R.id.video_seal)


        itemView.setOnClickListener {
            adapter.clickCallback.onItemClick(adapter.videoList[adapter.transPosition(layoutPosition)])
        }

        itemView.setOnLongClickListener{
            adapter.clickCallback.onItemLongClick(adapter.videoList[adapter.transPosition(layoutPosition)])
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            true
        }

        shareView.setOnClickListener{
            adapter.clickCallback.onShareClick(adapter.videoList[adapter.transPosition(layoutPosition)])
        }

    }

}
