/*
 * Closes the player activity when the playback-error dialog's button is pressed, ignoring which
 * button was reported.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.content.DialogInterface

/**
 * 错误
 */
internal class ErrorDialogListener(private val errorListener: ErrorListener
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        errorListener.activity.finish()
    }

}
