/*
 * Closes the given activity on any dialog button click, ignoring which button fired.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.content.DialogInterface

internal class FinishDialogListener(private val activity: VideoPlayerActivity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
