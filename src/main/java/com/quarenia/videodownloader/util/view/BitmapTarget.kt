/*
 * Glide target that puts a loaded bitmap into imageView: a RoundImageView gets the raw bitmap, and
 * any other ImageView gets it wrapped in a RoundedBitmapDrawable. The second constructor argument
 * goes only to BitmapImageViewTarget.
 */
package com.quarenia.videodownloader.util.view

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.quarenia.videodownloader.ui.widget.RoundImageView
import com.quarenia.videodownloader.ui.widget.rounded.RoundedBitmapDrawable

class BitmapTarget(private val imageView: ImageView, view: ImageView): BitmapImageViewTarget(view) {

    override fun setResource(resource: Bitmap) {
        // RoundImageView is checked first, so it never gets the drawable wrapper.
        when(imageView) {
            is RoundImageView -> imageView.setImageBitmap(resource)
            else -> {
                val circularBitmapDrawable = RoundedBitmapDrawable(resource)
                imageView.setImageDrawable(circularBitmapDrawable)
            }
        }
    }

}
