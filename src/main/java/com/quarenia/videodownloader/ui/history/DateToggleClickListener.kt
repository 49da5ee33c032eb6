/*
 * Handles a tap on the date header by asking the list adapter to toggle the day named by the
 * header's date text, then matching the arrow icon and divider to the result. An expanded day
 * shows the down arrow and hides the bottom line. A collapsed day shows the up arrow, jumps the
 * list to its first row and shows the line. Nothing happens while the activity has no adapter.
 */
package com.quarenia.videodownloader.ui.history

import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.util.view.BitmapTarget

internal class DateToggleClickListener(private val activity: HistoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = activity.adapter ?: return
        val dateText = activity.findViewById<TextView>(ViewIds.history_date)
        // The header text is the day label, so the adapter is keyed by that label, and its boolean
        // result alone decides which branch runs.
        val isExpand = adapter.toggleExpanded(dateText.text.toString())
        if (isExpand) {
            val dateButton: ImageView = activity.findViewById<AppCompatImageView>(ViewIds.history_top_date_btn)
            val context = dateButton.context
            val drawable = VectorDrawableCompat.create(context.resources, R.drawable.ic_vd_icon_history_arrow_down, context.theme)
            // The vector arrow is handed to Glide as the placeholder, and BitmapTarget receives
            // the same button as both arguments.
            Glide.with(context).load("").asBitmap().placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .into(BitmapTarget(dateButton, dateButton))
            activity.findViewById<View>(ViewIds.history_top_bottom_line).visibility = View.GONE
        } else {
            val dateButton: ImageView = activity.findViewById<AppCompatImageView>(ViewIds.history_top_date_btn)
            val context = dateButton.context
            val drawable = VectorDrawableCompat.create(context.resources, R.drawable.ic_vd_icon_history_arrow_up, context.theme)
            Glide.with(context).load("").asBitmap().placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .into(BitmapTarget(dateButton, dateButton))
            // Position 0 is the first row, so after collapsing, the list restarts from its top.
            activity.findViewById<RecyclerView>(ViewIds.history_list).scrollToPosition(0)
            activity.findViewById<View>(ViewIds.history_top_bottom_line).visibility = View.VISIBLE
        }
    }
}
