/*
 * Hands the clicked row's video path, found by layout position, to the callback's shareVideo.
 */
package com.quarenia.videodownloader.ui.support.whatsapp

import android.view.View

class ShareClickListener(private val holder: VideoItemViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.callback.shareVideo(holder.adapter.videoInfos[holder.layoutPosition].path)
    }
}
