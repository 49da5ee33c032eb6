/*
 * Writes the formatted info.size into the size field. The dialog passes it as the subscription
 * handler, so the known size shows as soon as the header request starts.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.widget.TextView
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.util.StringUtils
import io.reactivex.functions.Consumer

internal class SizeConsumer(val dialog: DownloadDialog, val info: VideoInfo) : Consumer<Any> {
    override fun accept(t: Any?) {
        val details_size = dialog.findViewById<TextView>(ViewIds.details_size)
        details_size.text = StringUtils.formatFileSize(info.size)
    }
}
