/*
 * Opens the video player for the holder's currentVideo, passing its path, name and the download
 * origin; currentVideo must be set before a click, or the non-null assertions throw.
 */
package com.quarenia.videodownloader.ui.support.whatsapp

import android.view.View
import com.quarenia.videodownloader.ui.videoplayer.VideoPlayerActivity
import com.quarenia.videodownloader.ui.videoplayer.VideoPlayerActivity.VideoPlayerLauncher

class PlayClickListener(private val holder: VideoItemViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        VideoPlayerLauncher.launch(holder.adapter.context, holder.currentVideo!!.path,
                holder.currentVideo!!.name, VideoPlayerActivity.ORIGIN_DOWNLOAD)
    }

}
