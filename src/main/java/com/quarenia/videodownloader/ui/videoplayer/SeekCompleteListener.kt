/*
 * After a seek, restarts the progress updates only if the player is still playing; a seek while
 * paused leaves them stopped.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.media.MediaPlayer
import com.quarenia.videodownloader.util.log.Logger

/**
 * seek完毕
 */
internal class SeekCompleteListener(private val preparedListener: PreparedListener
) : MediaPlayer.OnSeekCompleteListener {

    override fun onSeekComplete(mp: MediaPlayer) {
        Logger.d(preparedListener.activity.TAG, "setOnSeekCompleteListener")
        if (mp.isPlaying) {
            preparedListener.activity.startProgressUpdates()
        }
    }

}
