/*
 * Dialog button handler that lets the paused load continue past the SSL error. With a null handler
 * the tap does nothing.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.DialogInterface
import android.webkit.SslErrorHandler

class SslProceedListener(private var sslHandler: SslErrorHandler?)
    : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        sslHandler?.proceed()
    }
}
