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

    internal val adapter: VideoListAdapter

    /**
     * Every id must exist in the item layout; a missing one fails the cast when the holder is
     * created.
     */
    constructor(adapter: VideoListAdapter, itemView: View) : super(itemView) {

        this.adapter = adapter

        this.thumbnailView = itemView.findViewById<View>(R.id.video_thumbnail) as ImageView
        this.shareView = itemView.findViewById<View>(R.id.video_share) as ImageView

        this.nameView = itemView.findViewById<View>(R.id.video_name) as TextView
        this.sizeView = itemView.findViewById<View>(R.id.video_size) as TextView

        this.sealView = itemView.findViewById<View>(R.id.video_seal) as ImageView


        // layoutPosition is a display index. transPosition maps it to the list index because the
        // adapter shows the list reversed.
        itemView.setOnClickListener {
            adapter.clickCallback.onItemClick(adapter.videoList[adapter.transPosition(layoutPosition)])
        }

        itemView.setOnLongClickListener{
            adapter.clickCallback.onItemLongClick(adapter.videoList[adapter.transPosition(layoutPosition)])
            // Returning true consumes the long press, so no click follows it.
            true
        }

        shareView.setOnClickListener{
            adapter.clickCallback.onShareClick(adapter.videoList[adapter.transPosition(layoutPosition)])
        }

    }

}
