/*
 * Holds its own copy of the VideoInfo list and binds each item to a VideoItemViewHolder, loading a
 * thumbnail from the file path with Glide. The context must implement ActionCallback, since
 * callback casts it on construction and a failed cast throws.
 */
package com.quarenia.videodownloader.ui.support.whatsapp

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.base.adapter.AbsAdapter
import com.quarenia.videodownloader.ui.widget.RoundImageView
import java.io.File

class WhatsAppAdapter(internal val context: Context) : AbsAdapter<RecyclerView.ViewHolder>(context) {

    internal val callback = context as ActionCallback

    internal val videoInfos = ArrayList<VideoInfo>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Only VideoItemViewHolder is ever created here, so the cast holds.
        holder as VideoItemViewHolder
        val videoInfo = videoInfos[position]
        holder.currentVideo = videoInfo
        Glide.with(holder.adapter.context)
                .load(File(videoInfo.path))
                .into(holder.itemView.findViewById<RoundImageView>(ViewIds.item_img))
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_whatsapp, parent, false)
        return VideoItemViewHolder(this, itemView)
    }

    override fun getItemCount(): Int {
        return videoInfos.size
    }

    fun updateVideoInfos(videoInfos: ArrayList<VideoInfo>) {
        // Lists compare element by element with VideoInfo.equals, so a reload with the same items,
        // such as on each onResume, skips the full refresh. Copying into the adapter's own list
        // keeps later changes to the argument off screen.
        if (this.videoInfos != videoInfos) {
            this.videoInfos.clear()
            this.videoInfos.addAll(videoInfos)
            notifyDataSetChanged()
        }
    }
}
