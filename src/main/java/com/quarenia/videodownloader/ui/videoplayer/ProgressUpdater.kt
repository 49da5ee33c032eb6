/*
 * Runs a self-rescheduling task that mirrors playback progress into the seek bar and the two time
 * labels. Each run reads duration and position from the activity's videoView, writes them to the
 * views, then posts itself on the activity's handler again after 1000 ms. The loop ends only when
 * progressStopped is true at the start of a run. A run that is already posted still fires but does
 * nothing.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.support.v7.widget.AppCompatSeekBar
import android.support.v7.widget.AppCompatTextView
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.util.TimeFormatter
import com.quarenia.videodownloader.util.log.Logger

private val VideoPlayerActivity.seek_bar get() = findViewById<AppCompatSeekBar>(R.id.seek_bar)
private val VideoPlayerActivity.video_current_time get() = findViewById<AppCompatTextView>(R.id.video_current_time)
private val VideoPlayerActivity.video_total_time get() = findViewById<TextView>(R.id.video_total_time)

/**
 *  发送一个runnable到Handler，开始更新数据
 */
class ProgressUpdater(private val activity: VideoPlayerActivity) : Runnable {

    override fun run() {
        if (!activity.progressStopped) {
            // 获取视频时长
            val duration = activity.videoView?.getDuration()!!
            // 获取播放位置
            val currPos = activity.videoView?.getCurrentPosition()!!

            // The bar takes the raw position values: for example, duration 90000 and position
            // 30000 put the thumb a third of the way along.
            activity.seek_bar.max = duration
            // 设置进度
            activity.seek_bar.progress = currPos
            // 显示视频进度时间
            activity.video_total_time.text = TimeFormatter.formatDuration(duration)
            activity.video_current_time.text = TimeFormatter.formatDuration(currPos)
            Logger.d(activity.TAG,
                    "duration = " + duration +
                            ", currPos = " + currPos +
                            ", video_current_time = " + activity.video_current_time.text +
                            ", video_total_time = " + activity.video_total_time.text)
            // 每1000毫秒更新一次位置
            activity.handler.postDelayed(this, 1000)
        }
    }

}
