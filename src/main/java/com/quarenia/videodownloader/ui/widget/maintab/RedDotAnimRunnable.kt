/*
 * Pulses the progress tab's red dot when run, storing the animator on the tab so later runs
 * restart it.
 */
package com.quarenia.videodownloader.ui.widget.maintab

import android.widget.TextView
import com.quarenia.videodownloader.R

class RedDotAnimRunnable constructor(private val tab: MainTab) : Runnable {

    override fun run() {
        val redDotTextView = tab.findViewById<TextView>(R.id.tab_progress_red_dot)
        tab.dotAnimator = MainTab.animateScale(redDotTextView, tab.dotAnimator)
    }
}
