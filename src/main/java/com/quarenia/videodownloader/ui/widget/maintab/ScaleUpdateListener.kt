package com.quarenia.videodownloader.ui.widget.maintab

import android.animation.ValueAnimator
import android.view.View
import com.quarenia.videodownloader.util.log.Logger

internal class ScaleUpdateListener(private val targetView: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animated int from 0 to 200. It tracks elapsed milliseconds only because range and
        // duration are both 200.
        val step = animator.animatedValue as Int
        Logger.logWarn("MainTab", targetView.id.toString() + " anim >> " + step)

        // Grows to 1.2x over the first 120 steps, then shrinks back to 1x by 200.
        var scale = 1f
        if (0 <= step && 120 >= step) {
            // For example, 60 gives 1.1. At 120 this branch wins, and both branches give 1.2 there
            // anyway.
            scale = 1 + step / 120f * .2f
        } else if (120 <= step && 200 >= step) {
            // For example, 160 gives 1.2 - 40/80 * 0.2 = 1.1.
            scale = 1.2f - (step - 120) / 80f * .2f
        }

        Logger.logWarn("MainTab", targetView.id.toString() + " scale >> " + scale)
        targetView.scaleX = scale
        targetView.scaleY = scale
    }
}
