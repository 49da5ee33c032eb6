/*
 * Handles a tap on the back control by running the activity's normal back handling.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.view.View

/**
 *  退出点击事件
 */

internal class BackClickListener(private val activity: VideoPlayerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
