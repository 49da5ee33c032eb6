/*
 * Reacts to a MediaPlayer error by flagging the activity as failed. It then shows a non-cancelable
 * dialog whose only button closes the activity through ErrorDialogListener.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.app.AlertDialog
import android.media.MediaPlayer
import com.quarenia.videodownloader.util.log.Logger

 /**
 * 播放错误
 */
internal class ErrorListener(val activity: VideoPlayerActivity) : MediaPlayer.OnErrorListener {

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Logger.d(activity.TAG, "setOnErrorListener")
        activity.markPlaybackFailed()
        val messageId: Int
        // Only a what value of 200 picks the specific message; any other value gets the generic
        // one, and extra is not used.
        if (what == 200) {
            messageId = android.R.string.VideoView_error_text_invalid_progressive_playback
        } else {
            messageId = android.R.string.VideoView_error_text_unknown
        }
        AlertDialog.Builder(activity)
            .setMessage(messageId)
            .setPositiveButton(android.R.string.VideoView_error_button,
                ErrorDialogListener(this))
            .setCancelable(false)
            .show()
        Logger.w(activity.TAG, "视频播放失败 >> ${activity.videoStatus.path}")
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true
    }

}
