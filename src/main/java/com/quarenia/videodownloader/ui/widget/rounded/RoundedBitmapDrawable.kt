/*
 * Draws a bitmap with rounded corners by painting a rounded rectangle whose paint uses the bitmap
 * as a clamped shader. The corner radius is dpToPx(4) against the instance from MainEntry, so
 * construction throws if that instance is null. Alpha and color filter act through the same paint,
 * and the intrinsic size is the bitmap's size.
 */
package com.quarenia.videodownloader.ui.widget.rounded

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable

import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.util.view.DisplayUtils

class RoundedBitmapDrawable(bitmap: Bitmap) : BitmapDrawable() {
    private val mPaint: Paint
    private val mBitmap: Bitmap
    private val radius: Int

    init {

        this.radius = DisplayUtils.dpToPx(MainEntry.getInstance()!!, 4f)
        this.mBitmap = bitmap

        val bitmapShader = BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        this.mPaint = Paint()
        this.mPaint.isAntiAlias = true
        this.mPaint.shader = bitmapShader
    }

    override fun draw(canvas: Canvas?) {
        canvas?.let {
            // Drawn from (0,0) at the bitmap's own size, not at the drawable's bounds.
            val rect = RectF(0f, 0f, mBitmap.width.toFloat(), mBitmap.height.toFloat())
            canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), mPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
    }

    /**
     * Translucent because the cut corners leave transparent pixels.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicWidth(): Int {
        return mBitmap.width
    }

    override fun getIntrinsicHeight(): Int {
        return mBitmap.height
    }
}
