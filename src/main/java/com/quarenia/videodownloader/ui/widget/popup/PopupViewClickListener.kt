/*
 * Forwards a row tap to the adapter's callback with the holder's current bean.
 */
package com.quarenia.videodownloader.ui.widget.popup

import android.view.View

internal class PopupViewClickListener(private val holder: PopupViewHolder, private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.adapter.callback.onItemClick(itemView, holder.data)
    }
}
