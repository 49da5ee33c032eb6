/*
 * Once the player is prepared, stores it on the activity and registers seek-complete handling, so
 * seeks are tracked only after preparation.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.media.MediaPlayer
import com.quarenia.videodownloader.util.log.Logger

/**
 * 准备完毕
 */
internal class PreparedListener(val activity: VideoPlayerActivity) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer) {
        Logger.d(activity.TAG, "setOnPreparedListener")
        activity.mediaPlayer = mp
        mp.setOnSeekCompleteListener(SeekCompleteListener(this))
    }

}
