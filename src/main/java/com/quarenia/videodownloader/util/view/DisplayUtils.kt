/*
 * Context extensions convert dp to pixels and read screen size from display metrics; DisplayUtils
 * forwards to them.
 */
package com.quarenia.videodownloader.util.view

import android.content.Context

fun Context.dpToPx(dp: Float): Int {
    val density = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5 = 28
    // px.
    return (dp * density + 0.5f).toInt()
}

fun Context.getScreenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun Context.getScreenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

object DisplayUtils {

    fun dpToPx(context: Context, dp: Float): Int = context.dpToPx(dp)

    fun getScreenWidth(context: Context): Int = context.getScreenWidth()

    fun getScreenHeight(context: Context): Int = context.getScreenHeight()
}
