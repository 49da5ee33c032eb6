package com.quarenia.videodownloader.ui.videoplayer

import android.media.MediaPlayer
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.util.log.Logger
import kotlinx.android.synthetic.main.activity_video_player.*

/**
 * 播放完毕
 */
internal class CompletionListener(private val activity: VideoPlayerActivity) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        Logger.d(activity.TAG, "setOnCompletionListener")
        activity.presenter.showPlaybackEnded()
        // With isKeepScreenOn set the player closes at the end; otherwise it stays open showing
        // the finished state.
        if (activity.isKeepScreenOn) {
            activity.finish()
        } else {
            activity.seek_bar.progress = activity.seek_bar.max
            activity.video_current_time.text = activity.video_total_time.text
            activity.video_play.setImageResource(R.drawable.ic_play)
            // The position goes back to 0 and the per-second updates stop.
            activity.videoStatus.position = 0
            activity.stopProgressUpdates()
        }
    }

}
