/*
 * Feeds the popup menu's RecyclerView one row per PopupDataBean, inflating item_popwindow rows and
 * filling each row's icon and label from the bean's resource ids. It keeps the list it was given
 * rather than a copy, so its count and its rows follow whatever the owner has put in that list.
 * Each bound holder remembers its bean so that a row click can pass it to callback through the
 * holder's click listener.
 */
package com.quarenia.videodownloader.ui.widget.popup

import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.util.view.BitmapTarget

class PopupAdapter(popupDatas: ArrayList<PopupDataBean>, internal val callback: PopupItemCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = popupDatas

    /**
     * Stores the bean on the holder before drawing so that a later click reports the entry now at
     * this position, not one left from a recycled row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as PopupViewHolder

        val data = items[position]
        h.data = data
        h.itemView.apply {
            val iv = findViewById<ImageView>(R.id.popwindow_icon)
            val tv = findViewById<TextView>(R.id.popwindow_txt)

            val ctx = iv.context
            // The vector icon from imgId is given to Glide as its placeholder, and BitmapTarget
            // receives the result for the same ImageView.
            val d = VectorDrawableCompat.create(ctx.resources, data.imgId, ctx.theme)
            Glide.with(ctx)
                    .load("")
                    .asBitmap()
                    .placeholder(d)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(BitmapTarget(iv, iv))
            tv.setText(data.txtId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_popwindow, parent, false)
        return PopupViewHolder(this, itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
