/*
 * Starts VideoPlayerActivity with an explicit Intent. The Intent carries the video path, the file
 * name and the integer origin as extras under the activity's key constants.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.content.Context
import android.content.Intent

object VideoPlayerLauncher {

    /**
     * 界面跳转
     */
    fun launch(
        ctx: Context,
        path: String,
        fileName: String,
        origin: Int
    ) {
        ctx.startActivity(
            Intent(
                ctx,
                VideoPlayerActivity::class.java
            ).putExtra(
                VideoPlayerActivity.EXTRA_VIDEO_PATH,
                path
            ).putExtra(
                VideoPlayerActivity.EXTRA_VIDEO_ORIGIN,
                origin
            ).putExtra(
                VideoPlayerActivity.EXTRA_VIDEO_NAME,
                fileName
            )
        )
    }
}
