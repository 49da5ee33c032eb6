/*
 * Sends toolbar back taps to onBackPressed, so they follow the same empty-layout rules.
 */
package com.quarenia.videodownloader.ui.support.whatsapp

import android.view.View

internal class BackClickListener(private val activity: WhatsAppActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
