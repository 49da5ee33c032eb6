/*
 * Finds the clicked row's item by passing the holder's layout position through transPosition, then
 * hands it, the button and its failed state to progressCallback, if set.
 */
package com.quarenia.videodownloader.ui.progress

import android.view.View

internal class EditButtonClickListener

(private val holder: ProgressViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        val info = holder.adapter.videoInfoList[holder.adapter.transPosition(holder.layoutPosition)]
        holder.adapter.progressCallback?.onProgressAction(info, view,
                holder.adapter.isFailed(info))
    }
}
