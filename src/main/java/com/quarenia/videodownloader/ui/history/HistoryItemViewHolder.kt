/*
 * Base view holder whose subclasses fill their row from one item of type T through bind.
 */
package com.quarenia.videodownloader.ui.history

import android.view.View
import com.quarenia.videodownloader.ui.base.adapter.AbsViewHolder

abstract class HistoryItemViewHolder<T>(itemView: View) : AbsViewHolder(itemView) {

    abstract fun bind(item: T)

}
