/*
 * Locks and shows the empty layout, so showContentView cannot hide it until back.
 */
package com.quarenia.videodownloader.ui.support.whatsapp

import android.view.View

internal class RightClickListener(private val activity: WhatsAppActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.emptyLayoutLocked = true
        activity.showEmptyView()
    }
}
