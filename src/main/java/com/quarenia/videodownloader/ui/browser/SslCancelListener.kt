/*
 * Dialog button handler that cancels the load paused by an SSL error. With a null handler the tap
 * does nothing.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.DialogInterface
import android.webkit.SslErrorHandler

class SslCancelListener(private var sslHandler: SslErrorHandler?)
    : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        sslHandler?.cancel()
    }
}
