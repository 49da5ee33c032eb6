/*
 * Completion callback for DownloadHelper.scanFile that ignores the scanned path and uri.
 */
package com.quarenia.videodownloader.ui.download

import android.media.MediaScannerConnection
import android.net.Uri

object MediaScanListener : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
    }

}
