/*
 * Gesture listener whose only change from the defaults is that a single tap-up reports itself as
 * handled.
 */
package com.quarenia.videodownloader.ui.widget.support

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Reports a single tap, so GestureRecyclerView can tell a tap from a scroll.
 */
class ItemGestureListener : GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true makes GestureDetectorCompat.onTouchEvent return true for that up event, which
     * is what GestureRecyclerView checks.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean = true
}
