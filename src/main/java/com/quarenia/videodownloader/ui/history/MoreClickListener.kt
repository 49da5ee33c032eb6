/*
 * Reports the more icon, the bound entry and its layout position to the callback's onItemClicked.
 */
package com.quarenia.videodownloader.ui.history

import android.view.View

internal class MoreClickListener(private val holder: ItemViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.adapter.callback.onItemClicked(holder.moreView, holder.info!!, holder.layoutPosition)
    }

}
