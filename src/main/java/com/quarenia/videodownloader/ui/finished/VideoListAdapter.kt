/*
 * Binds each VideoInfo to a row showing its thumbnail, name, formatted size and a seal. Row
 * positions run backwards over videoList, so row 0 shows the last entry. Rows without a thumbnail
 * string take their picture from the local file; the others load the thumbnail as a center-cropped
 * bitmap behind a vector placeholder, with Glide's disk cache on. The seal is hidden for any path
 * found in viewedPaths. The holder's click handlers map positions with the same transPosition, so
 * they forward the entry the row shows.
 */
package com.quarenia.videodownloader.ui.finished

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.util.StringUtils
import com.quarenia.videodownloader.util.view.BitmapTarget
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.base.adapter.AbsAdapter
import java.io.File

/**
 * Shows the videos newest first; positions are mirrored onto the list.
 */
class VideoListAdapter : AbsAdapter<RecyclerView.ViewHolder> {

    /**
     * Replaced wholesale by refreshAdapter, which then calls notifyDataSetChanged.
     */
    var videoList: ArrayList<VideoInfo> = ArrayList()

    private val context: Context?

    internal val clickCallback: VideoItemListener

    /**
     * Paths whose rows hide the seal; refreshAdapter fills it from the saved viewed list.
     */
    var viewedPaths:ArrayList<String> = ArrayList()

    constructor(context: Context?, list: ArrayList<VideoInfo>?,
                clickCallback: VideoItemListener) : super(context!!) {
        this.context = context

        // A null list leaves the empty list in place, so getItemCount returns 0.
        if (list != null) {
            videoList = list
        }
        this.clickCallback = clickCallback
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as VideoViewHolder

        // Reverses the position, so the newest appended entry is bound first.
        val videoInfo = videoList[transPosition(position)]

        // An empty thumbnail string means there is no image to load, so Glide reads a frame from
        // the video file itself.
        if (videoInfo.thumbnail.isEmpty()) {
            Glide.with(viewHolder.adapter.context).load(File(videoInfo.path)).into(viewHolder.thumbnailView)
        } else {
            val thumbnailView = viewHolder.thumbnailView
            val viewContext = thumbnailView.context
            val placeholder: Drawable? = VectorDrawableCompat.create(viewContext.resources,
                    R.drawable.ic_vd_pic_list_video_placeholder, viewContext.theme)
            Glide.with(viewContext).load(videoInfo.thumbnail).asBitmap().placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .into(BitmapTarget(thumbnailView, thumbnailView))
        }

        viewHolder.nameView.text = videoInfo.name
        viewHolder.sizeView.text = StringUtils.formatFileSize(videoInfo.size)

        // Rows whose path is in viewedPaths lose the seal; all other rows show it.
        if(viewHolder.adapter.viewedPaths.contains(videoInfo.path)){
            viewHolder.sealView.visibility = View.GONE
        }else{
            viewHolder.sealView.visibility = View.VISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_finished,
                parent, false)

        return VideoViewHolder(this, itemView)
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    /**
     * Mirrors a row position onto a list index: with 3 videos, position 0 gives index 2 and
     * position 2 gives index 0. Only positions from 0 to size minus 1 are valid.
     */
    fun transPosition(position: Int): Int {

        return videoList.size - 1 - position
    }

}
