/*
 * Closes the fragment's selection mode on every touch and returns true. This consumes the event,
 * so the touched view gets no further handling of it.
 */
package com.quarenia.videodownloader.ui.browser

import android.view.MotionEvent
import android.view.View

internal class TouchDismissListener(private var fragment: BrowserEntranceFragment)
    : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        BrowserEntranceFragment.closeSelectionMode(fragment)
        return true
    }
}
