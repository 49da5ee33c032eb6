/*
 * Handles the end of playback for VideoPlayerActivity. If the activity marked the playback as
 * failed, it just closes. Otherwise it leaves the screen showing a finished video: the bar full,
 * both time labels equal, the play icon shown and progress polling stopped.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.media.MediaPlayer
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatSeekBar
import android.support.v7.widget.AppCompatTextView
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.util.log.Logger

/**
 * Each of these properties calls findViewById on every read rather than caching the view.
 */
private val VideoPlayerActivity.seek_bar get() = findViewById<AppCompatSeekBar>(R.id.seek_bar)
private val VideoPlayerActivity.video_current_time get() = findViewById<AppCompatTextView>(R.id.video_current_time)
private val VideoPlayerActivity.video_total_time get() = findViewById<TextView>(R.id.video_total_time)
private val VideoPlayerActivity.video_play get() = findViewById<AppCompatImageView>(R.id.video_play)

/**
 * 播放完毕
 */
internal class CompletionListener(private val activity: VideoPlayerActivity) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        Logger.d(activity.TAG, "setOnCompletionListener")
        // Releases the screen-on hold in both the failed and the finished branch.
        activity.presenter.allowScreenOff()
        // After a playback error the player closes at the end; otherwise it stays open showing
        // the finished state.
        if (activity.playbackFailed) {
            activity.finish()
        } else {
            // Filling the bar to its max covers the gap left by the once-a-second updater, whose
            // last tick can land before the end.
            activity.seek_bar.progress = activity.seek_bar.max
            activity.video_current_time.text = activity.video_total_time.text
            activity.video_play.setImageResource(R.drawable.ic_play)
            activity.videoStatus.currTime = 0
            // Halts the progress loop so a later tick cannot overwrite the finished state.
            activity.stopProgressUpdates()
        }
    }

}
