/*
 * Toggles the toolbar and the bottom control bar together on each click, using a system fade
 * animation. The toolbar's visibility alone decides the direction, so the two bars must stay in
 * the same state. Both bars share one loaded Animation instance.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.support.v7.widget.Toolbar
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.quarenia.videodownloader.R

private val VideoPlayerActivity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)
private val VideoPlayerActivity.layout_bottom get() = findViewById<LinearLayout>(R.id.layout_bottom)

/**
 *  显示、隐藏标题栏和底部控制栏
 */
internal class ControlsToggleListener(private val activity: VideoPlayerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // Example: the toolbar is VISIBLE, so both bars fade out and become GONE; the next click
        // finds GONE and fades both back in.
        if (activity.toolbar.visibility == View.VISIBLE) {
            val fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out)
            activity.toolbar.startAnimation(fadeOut)
            activity.layout_bottom.startAnimation(fadeOut)
            activity.toolbar.visibility = View.GONE
            activity.layout_bottom.visibility = View.GONE
        } else {
            val fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in)
            activity.toolbar.startAnimation(fadeIn)
            activity.layout_bottom.startAnimation(fadeIn)
            activity.toolbar.visibility = View.VISIBLE
            activity.layout_bottom.visibility = View.VISIBLE
        }
    }

}
