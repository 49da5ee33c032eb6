/*
 * Clicking an entry row passes its bound url to the adapter callback's onUrlSelected.
 */
package com.quarenia.videodownloader.ui.history

import android.view.View

internal class ItemClickListener(private val holder: ItemViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.adapter.callback.onUrlSelected(holder.info!!.url)
    }

}
