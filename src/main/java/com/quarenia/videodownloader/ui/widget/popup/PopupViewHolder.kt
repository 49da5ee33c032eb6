/*
 * Row holder that carries its last bound bean and attaches its click forwarding once, at creation.
 */
package com.quarenia.videodownloader.ui.widget.popup

import android.support.v7.widget.RecyclerView
import android.view.View

class PopupViewHolder(val adapter: PopupAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

    var data: PopupDataBean? = null

    init {
        itemView.setOnClickListener(PopupViewClickListener(this, itemView))
    }
}
