/*
 * Binds one video item: on creation it sets the item's height from the screen width and attaches
 * listeners, so a tap on the row plays the video and its two buttons save or share it.
 */
package com.quarenia.videodownloader.ui.support.whatsapp

import android.support.v7.widget.AppCompatImageView
import android.view.View
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.base.adapter.AbsViewHolder
import com.quarenia.videodownloader.util.view.DisplayUtils

class VideoItemViewHolder(val adapter: WhatsAppAdapter, itemView: View) : AbsViewHolder(itemView) {

    /**
     * PlayClickListener reads this, not the adapter's list; a play tap while it is still null
     * throws.
     */
    var currentVideo: VideoInfo? = null

    init {
        // Height is half of the screen width less 21dp; for example a 1080px-wide screen at
        // density 3 gives (1080 - 63) / 2, about 508px.
        itemView.layoutParams.height = (DisplayUtils.getScreenWidth(adapter.context)
                - DisplayUtils.dpToPx(adapter.context, 21f)) / 2

        itemView.setOnClickListener(PlayClickListener(this))
        itemView.findViewById<AppCompatImageView>(R.id.item_copy_btn).setOnClickListener(CopyClickListener(this))
        itemView.findViewById<AppCompatImageView>(R.id.item_share_btn).setOnClickListener(ShareClickListener(this))
    }
}
