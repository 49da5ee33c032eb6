/*
 * Draws its image through a rounded-rectangle clip with 4 dp corners. The path and bounds are
 * fields that are reset and rebuilt on every draw, so drawing allocates no new objects.
 */
package com.quarenia.videodownloader.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.quarenia.videodownloader.util.view.DisplayUtils

/**
 * An image view whose picture is clipped to rounded corners.
 */
class RoundImageView : AppCompatImageView {

    /**
     * Converted from dp to pixels once, at construction, with the view's context.
     */
    private val cornerRadius = DisplayUtils.dpToPx(context, 4f).toFloat()
    private val clipPath = Path()
    private val bounds = RectF()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        // Rebuilt from the current width and height on every draw, so a resized view is clipped to
        // its new size.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        // Saving and restoring around the clip keeps it from applying to anything drawn on the
        // canvas after this view.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
