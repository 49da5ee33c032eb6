/*
 * Builds an action list that pops up next to an anchor view. The constructor sets up the
 * PopupWindow and wires its RecyclerView to an adapter over items, plus a dispatcher that routes
 * row clicks to listener. Callers therefore fill items and optionally set bottomOffset, then call
 * show, which sizes, measures and places the window.
 */
package com.quarenia.videodownloader.ui.widget.popup

import android.content.Context
import android.graphics.Paint
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.util.view.DisplayUtils

class PopupMenu(val context: Context, private val anchor: View, val listener: PopupActionListener?) {
    internal val popupWindow = PopupWindow(context)
    /**
     * The adapter reads this same list, so entries must be added before show.
     */
    public val items = ArrayList<PopupDataBean>()
    /**
     * Pixels kept free at the screen bottom; a larger value makes the menu open upward sooner.
     */
    public var bottomOffset = 0

    private val clickHandler = PopupClickDispatcher(this)

    private var backgroundRes = R.drawable.wallet_exchange_select_menu

    init {
        popupWindow.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_popwindow, null)
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
            if (backgroundRes != 0) {
                setBackgroundDrawable(ResourcesCompat.getDrawable(context.resources, backgroundRes, null))
            }
        }

        popupWindow.contentView.findViewById<RecyclerView>(R.id.window_common_list_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PopupAdapter(items, clickHandler)
        }
    }

    fun show() {
        var maxWidth = 0f

        // Width is dpToPx(60) plus 1.2 times the widest label at 14sp, floored at dpToPx(120);
        // e.g. if dpToPx(60) is 120 and the widest label is 100 px, width is 240 unless the floor
        // is larger.
        var max = DisplayUtils.dpToPx(context, 60f)

        val p = Paint()
        p.textSize = 14 * context.resources.displayMetrics.scaledDensity
        for (i in items) {
            p.measureText(context.getString(i.txtId))?.let { w ->
                if (w > maxWidth) {
                    maxWidth = w
                }
            }
        }
        max += (maxWidth * 1.2f).toInt()
        if (max < DisplayUtils.dpToPx(context, 120f)) {
            max = DisplayUtils.dpToPx(context, 120f)
        }
        popupWindow.width = max

        val screenHeight = DisplayUtils.getScreenHeight(context)
        val location = intArrayOf(0, 0)
        anchor.getLocationOnScreen(location)
        // Two zero (unspecified) specs give the list's natural height, used for the fit test and
        // for placing it above.
        popupWindow.contentView.measure(0, 0)
        val popHeight = popupWindow.contentView.measuredHeight
        // open below the anchor when there is room for the whole list, otherwise above it
        val drawDown = screenHeight - location[1] - anchor.height - bottomOffset > popHeight

        // Aligns the popup's right edge with the anchor's right edge, shifted by dpToPx(-10).
        val x = location[0] + anchor.width - max + DisplayUtils.dpToPx(context, -10f)
        val y: Int
        if (drawDown) {
            y = anchor.height + location[1] + DisplayUtils.dpToPx(context, -8f)
            popupWindow.animationStyle = R.style.MenuStyle
        } else {
            // Puts the popup's bottom at the anchor's top, with the -8 dp shift applied in the
            // opposite direction to the downward case.
            y = location[1] - DisplayUtils.dpToPx(context, -8f) - popHeight
            popupWindow.animationStyle = R.style.MenuBottomStyle
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
    }
}
