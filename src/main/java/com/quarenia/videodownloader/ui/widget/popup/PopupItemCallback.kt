/*
 * Receives a clicked row's view and its bean, which may be null.
 */
package com.quarenia.videodownloader.ui.widget.popup

import android.view.View

interface PopupItemCallback {
    fun onItemClick(itemView: View, itemData: PopupDataBean?)
}
