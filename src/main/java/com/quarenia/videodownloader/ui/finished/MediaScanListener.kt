package com.quarenia.videodownloader.ui.finished

import android.media.MediaScannerConnection
import android.net.Uri

/**
 * One stateless instance serves every scan request.
 */
object MediaScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        // The uri is null when the scanned file no longer exists
        uri?.toString()
    }
}
