/*
 * Stores the size and MIME type from a header response into the VideoInfo and shows the new size,
 * running on the main thread. A missing Content-Length gives 0, and Content-Type loses its
 * parameters, so "video/mp4; charset=x" becomes "video/mp4".
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.widget.TextView
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.util.StringUtils
import io.reactivex.functions.Consumer

internal class HeaderConsumer(val dialog: DownloadDialog, val info: VideoInfo) : Consumer<Map<String, List<String>>> {
    override fun accept(fields: Map<String, List<String>>) {
        val size = fields.get("Content-Length")?.get(0)?.toLong() ?: 0L
        val type = fields.get("Content-Type")?.get(0)?.split(";")?.get(0)
        info.size = size
        info.fileType = type
        val details_size = dialog.findViewById<TextView>(ViewIds.details_size)
        details_size.text = StringUtils.formatFileSize(info.size)
    }
}
