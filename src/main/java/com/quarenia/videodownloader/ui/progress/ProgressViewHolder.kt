/*
 * Fills one row of the progress list from a ProgressInfo: thumbnail, title, progress bar, size
 * text and a coloured status line. The edit button shows a "more" icon for failed items and a
 * delete icon otherwise, and its clicks go through EditButtonClickListener, which reads this
 * holder's position and the adapter's data only when clicked.
 */
package com.quarenia.videodownloader.ui.progress

import android.graphics.drawable.Drawable
import android.support.graphics.drawable.VectorDrawableCompat
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.ProgStatus
import com.quarenia.videodownloader.data.ProgressInfo
import com.quarenia.videodownloader.ui.base.adapter.AbsViewHolder
import com.quarenia.videodownloader.util.view.BitmapTarget
import java.io.File

class ProgressViewHolder(internal val adapter: ProgressAdapter, itemView: View) : AbsViewHolder(itemView) {

    private val thumbnailView: ImageView = itemView.findViewById(R.id.progress_thumbnail)
    private val titleView: TextView = itemView.findViewById(R.id.progress_title)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    private val progressText: TextView = itemView.findViewById(R.id.progress_txt)
    private val speedText: TextView = itemView.findViewById(R.id.progress_speed_txt)
    private val editButton: ImageView = itemView.findViewById(R.id.progress_edit_btn)

    init {
        // The listener holds the holder rather than an item, so a click always resolves the row's
        // current position, even after rows have moved or been rebound.
        this.editButton.setOnClickListener(EditButtonClickListener(this))
    }

    fun bind(info: ProgressInfo) {
        // Without a remote thumbnail, the local file being downloaded is loaded instead.
        if (info.videoInfo.thumbnail.isEmpty()) {
            // No remote thumbnail: let Glide take a frame from the local file
            Glide.with(adapter.appContext).load(File(info.videoInfo.path)).into(thumbnailView)
        } else {
            val context = thumbnailView.context
            val placeholder: Drawable? = VectorDrawableCompat.create(context.resources,
                    R.drawable.ic_vd_pic_list_video_placeholder, context.theme)
            // A remote thumbnail is cached on disk, shows the vector placeholder while loading, is
            // center-cropped and drawn through BitmapTarget.
            Glide.with(context).load(info.videoInfo.thumbnail).asBitmap().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .into(BitmapTarget(thumbnailView, thumbnailView))
        }
        titleView.text = info.videoInfo.name
        progressBar.progress = info.progress
        progressText.text = info.progressSize

        // Only DOWNLOADING shows the speed; PAUSE and WAITING share the pending text, COMPLETED
        // shows nothing and any other status shows "UN_KNOW".
        val statusText = if (info.status == ProgStatus.DOWNLOADING) {
            info.progressSpeed
        } else {
            when (info.status) {
                ProgStatus.FAILED -> getString(R.string.download_failed)
                ProgStatus.COMPLETED -> ""
                ProgStatus.PAUSE, ProgStatus.WAITING -> getString(R.string.download_pending)
                else -> "UN_KNOW"
            }
        }

        // Red is used only for FAILED; every other status is grey.
        val statusColorId = when (info.status) {
            ProgStatus.FAILED -> R.color.color_fc4a40
            else -> R.color.color_999999
        }

        // In both branches the icon reaches the button as the Glide request's placeholder.
        if (adapter.isFailed(info)) {
            val context = editButton.context
            val icon: Drawable? = VectorDrawableCompat.create(context.resources, R.drawable.ic_vd_icon_more,
                    context.theme)
            Glide.with(context).load("").asBitmap().placeholder(icon).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .into(BitmapTarget(editButton, editButton))
        } else {
            val context = editButton.context
            val icon: Drawable? = VectorDrawableCompat.create(context.resources, R.drawable.ic_vd_icon_delete,
                    context.theme)
            Glide.with(context).load("").asBitmap().placeholder(icon).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .into(BitmapTarget(editButton, editButton))
        }

        speedText.setTextColor(itemView.resources.getColor(statusColorId))
        speedText.text = statusText
    }
}
