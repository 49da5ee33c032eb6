/*
 * Sets a view's scale pivot to its center each time an animation starts, using the view's size at
 * that moment.
 */
package com.quarenia.videodownloader.ui.widget.maintab

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class PivotCenterListener constructor(private val targetView: View) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        targetView.pivotX = targetView.width / 2f
        targetView.pivotY = targetView.height / 2f
    }
}
