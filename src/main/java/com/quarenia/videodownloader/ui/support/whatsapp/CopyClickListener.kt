/*
 * Hands the clicked row's video path, found by layout position, to the callback's saveVideo.
 */
package com.quarenia.videodownloader.ui.support.whatsapp

import android.view.View

class CopyClickListener(private val holder: VideoItemViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.callback.saveVideo(holder.adapter.videoInfos[holder.layoutPosition].path)
    }
}
