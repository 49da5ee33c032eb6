/*
 * Clicking a title row toggles its group by name in the adapter.
 */
package com.quarenia.videodownloader.ui.history

import android.view.View

internal class TitleClickListener(private val holder: TitleViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        val titleInfo = holder.info
        // Unbound holders ignore clicks.
        if (titleInfo != null) {
            holder.adapter.toggleExpanded(titleInfo.name)
        }
    }

}
