package com.quarenia.videodownloader.ui.widget.maintab

import android.animation.ValueAnimator
import android.view.View
import com.quarenia.videodownloader.util.log.Logger

internal class ScaleUpdateListener(private val targetView: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // This is the animated int from 0 to 200, not a duration. It tracks elapsed milliseconds
        // only because range and duration are both 200.
        val duration = animator.animatedValue as Int
        Logger.logWarn("MainTab", targetView.id.toString() + " anim >> " + duration)

        // Grows to 1.2x over the first 120 steps, then shrinks back to 1x by 200.
        var scale = 1f
        if (0 <= duration && 120 >= duration) {
            // For example, 60 gives 1.1. At 120 this branch wins, and both branches give 1.2 there
            // anyway.
            scale = 1 + duration / 120f * .2f
        } else if (120 <= duration && 200 >= duration) {
            // For example, 160 gives 1.2 - 40/80 * 0.2 = 1.1.
            scale = 1.2f - (duration - 120) / 80f * .2f
        }

        Logger.logWarn("MainTab", targetView.id.toString() + " scale >> " + scale)
        targetView.scaleX = scale
        targetView.scaleY = scale
    }
}
