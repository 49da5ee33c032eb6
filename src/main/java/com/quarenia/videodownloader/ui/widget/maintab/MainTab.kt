/*
 * Builds a three-tab bar and reports taps on it. Construction inflates the layout, caches the
 * normal and selected text colors as RGB triples, and wires the three tab containers to onClick.
 * onClick logs the tap and forwards a 0-based index to listener. interpolateColor blends the
 * cached triples, so it needs init to have run first. animateScale builds or restarts a 200 ms
 * scale pulse, and callers keep the returned animator to pass it back in later.
 */
package com.quarenia.videodownloader.ui.widget.maintab

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.ui.base.callback.Callback

class MainTab : ConstraintLayout, View.OnClickListener {

    var listener: Callback? = null

    /**
     * RGB of the unselected text color; it stays null until init runs, and the !! in
     * interpolateColor needs it set.
     */
    private var normalColor: IntArray? = null
    private var selectedColor: IntArray? = null

    /**
     * RedDotAnimRunnable stores this and passes it back, so each run restarts one animator instead
     * of creating another.
     */
    internal var dotAnimator: ValueAnimator? = null

    var scaleAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        normalColor = resolveColors(R.color.tab_text_normal)
        selectedColor = resolveColors(R.color.tab_text_selected)

        LayoutInflater.from(context).inflate(R.layout.activity_home_tab, this, true)

        findViewById<RelativeLayout>(R.id.tab_browser).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.tab_progress).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.tab_finished).setOnClickListener(this)
    }

    // Splits a color resource into its red, green and blue components.
    private fun resolveColors(colorRes: Int): IntArray {
        val color = ContextCompat.getColor(context, colorRes)
        // For example, 0xFF3366CC gives [51, 102, 204]; the alpha byte is dropped.
        return intArrayOf((color shr 16) and 0xff, (color shr 8) and 0xff, color and 0xff)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyView()
    }

    fun onDestroyView() {
        if (listener != null) {
            listener = null
        }
    }

    override fun onClick(view: View?) {
        // Analytics gets 1-based numbers while the listener gets 0-based ones: tapping
        // tab_progress logs 2 and dispatches 1. Taps on any other view do nothing.
        when (view?.id) {
            R.id.tab_browser -> {
                AnalyticsReporter.logTableTabClick(1)
                listener?.dispatch(0)
            }
            R.id.tab_progress -> {
                AnalyticsReporter.logTableTabClick(2)
                listener?.dispatch(1)
            }
            R.id.tab_finished -> {
                AnalyticsReporter.logTableTabClick(3)
                listener?.dispatch(2)
            }
        }
    }

    fun updateTabTextColor(index: Int) {
        val textView: TextView? = when {
            index == 0 -> findViewById<TextView>(R.id.tab_browser_text)
            index == 1 -> findViewById<TextView>(R.id.tab_progress_text)
            index == 2 -> findViewById<TextView>(R.id.tab_finished_text)
            else -> null
        }

        // Fraction 0 gives the normal color. Index must be 0, 1 or 2; any other value leaves
        // textView null and the !! throws.
        textView!!.setTextColor(interpolateColor(0f))
    }

    // Blends from the normal to the selected text color by the given fraction.
    internal fun interpolateColor(alpha: Float): Int {
        val a = 0xff
        val nC = normalColor!!
        val sC = selectedColor!!
        // With normal (100, 100, 100), selected (200, 0, 50) and alpha 0.5, this yields (150, 50,
        // 75); toInt truncates the fraction.
        val r = (nC[0] + (sC[0] - nC[0]) * alpha).toInt()
        val g = (nC[1] + (sC[1] - nC[1]) * alpha).toInt()
        val b = (nC[2] + (sC[2] - nC[2]) * alpha).toInt()
        return Color.argb(a, r, g, b)
    }

    fun setProgressRedDotVisible(visible: Boolean) {
        val redDotTextView = findViewById<TextView>(R.id.tab_progress_red_dot)
        redDotTextView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setFinishedRedDotVisible(visible: Boolean) {
        val redDotTextView = findViewById<TextView>(R.id.tab_finished_red_dot)
        redDotTextView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {

        /**
         * A null animator gets a new one counting 0 to 200 over 200 ms, with listeners bound to
         * targetView. A passed-in animator is reused unchanged, so it keeps scaling the view it
         * was built for. Cancel then start restarts it from the beginning even mid-run.
         */
        fun animateScale(targetView: View, animator: ValueAnimator?): ValueAnimator {
            var anim = animator
            if (anim == null) {
                anim = ValueAnimator.ofInt(0, 200)
                anim!!.duration = 200
                anim!!.addUpdateListener(ScaleUpdateListener(targetView))
                anim!!.addListener(PivotCenterListener(targetView))
            }
            anim!!.cancel()
            anim!!.start()
            return anim!!
        }
    }
}
