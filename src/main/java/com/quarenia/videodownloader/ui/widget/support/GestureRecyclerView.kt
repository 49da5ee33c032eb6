/*
 * Every touch event goes first to an optional gesture detector and then always to RecyclerView's
 * own handling. The owner sets the detector and the callback as public fields; until both are set,
 * nothing extra happens.
 */
package com.quarenia.videodownloader.ui.widget.support

import android.content.Context
import android.support.v4.view.GestureDetectorCompat
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A RecyclerView that calls refreshCallback when a tap reaches it rather than one of its items.
 */
class GestureRecyclerView : RecyclerView {

    var refreshCallback: RefreshCallback? = null
    var gestureDetector: GestureDetectorCompat? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The callback fires only when the detector reports the event handled, which with
        // ItemGestureListener means the up event of a single tap.
        if (gestureDetector?.onTouchEvent(e) == true) {
            refreshCallback?.onRefresh()
        }
        // Returned whatever the detector says, so scrolling and flinging work as in a plain
        // RecyclerView.
        return super.onTouchEvent(e)
    }
}
