/*
 * Handles taps on both action buttons of the download dialog and picks the action from the
 * dialog's status, not from the tapped view. A missing or failed download starts one, after
 * filling in a MIME type if the headers gave none. A completed one plays, and any other status
 * opens the check action. Every branch dismisses the dialog afterwards.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.view.View
import android.webkit.MimeTypeMap
import com.quarenia.videodownloader.data.ProgStatus
import com.quarenia.videodownloader.util.StringUtils

internal class DownloadClickListener(val dialog: DownloadDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // Stops a pending header request so that a late response cannot overwrite info.fileType
        // after it is read below.
        dialog.disposables.clear()
        
        if (dialog.status == null || dialog.status == ProgStatus.UNEXIST || dialog.status == ProgStatus.FAILED) {
            if (dialog.info.fileType == null) {
                val name = StringUtils.buildFileName(dialog.info.url, false)
                
                // The extension is the text after the last dot and needs at least two characters.
                // "my.clip.webm" gives "webm", while "a.b" keeps "mp4".
                val extPos = name.lastIndexOf(".") + 1
                val nameLength = name.length
                var postfix = "mp4"
                
                if (extPos > 0 && nameLength - extPos > 1) {
                    postfix = name.substring(extPos, nameLength)
                }
                
                var type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(postfix)
                
                // MimeTypeMap returns null for extensions it does not know.
                if (type == null) {
                    type = "video/mpeg4"
                }
                
                dialog.info.fileType = type!!
            }
            
            dialog.onDownload?.invoke(dialog.info)
            dialog.dismiss()
        } else if (dialog.status == ProgStatus.COMPLETED) {
            dialog.onPlay?.invoke()
            dialog.dismiss()
        } else {
            dialog.onCheck?.invoke()
            dialog.dismiss()
        }
    }
}
