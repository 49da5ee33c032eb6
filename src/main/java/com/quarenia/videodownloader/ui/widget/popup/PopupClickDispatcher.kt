/*
 * Waits 300 ms after each menu click before acting on it; clicks without a bean are ignored.
 */
package com.quarenia.videodownloader.ui.widget.popup

import android.view.View

class PopupClickDispatcher(internal val menu: PopupMenu) : PopupItemCallback {

    override fun onItemClick(itemView: View, itemData: PopupDataBean?) {
        itemData?.let {
            itemView.postDelayed(PopupItemRunnable(it, this), 300)
        }
    }
}
