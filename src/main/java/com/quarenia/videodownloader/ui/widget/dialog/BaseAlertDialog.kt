/*
 * Gives dialog subclasses a fixed template: onCreate inflates layoutRes as the content view and
 * records the screen size. It then applies gravity, optional animations and a resolved width and
 * height to the window, and finally calls initViews and initActions in that order. Subclasses
 * supply the layout and gravity, and may override size and animations. show and dismiss do nothing
 * when the dialog is already in the requested state.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.util.view.DisplayUtils

abstract class BaseAlertDialog : AlertDialog {

    private var mContentView: View? = null
    /**
     * Both stay 0 until onCreate runs, so size getters that use them are only meaningful from then
     * on.
     */
    var screenWidth: Int = 0
    protected set
    var screenHeight: Int = 0
        protected set

    protected abstract fun initViews()

    protected abstract fun initActions()

    protected abstract val layoutRes: Int

    protected abstract val gravity: Int

    /**
     * -1 keeps the style's animations; any other value is passed to setWindowAnimations.
     */
    protected open val windowAnimations: Int
        get() = -1

    protected open val width: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    protected open val defaultHeight: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    constructor(context: Context) : super(context, R.style.AbsDialogStyle) {
        this.setCancelable(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContentView = LayoutInflater.from(context).inflate(this.layoutRes, null)
        setContentView(mContentView!!)
        screenWidth = DisplayUtils.getScreenWidth(context)
        screenHeight = DisplayUtils.getScreenHeight(context)

        window!!.setGravity(gravity)
        val anim = windowAnimations
        if (anim != -1) {
            window!!.setWindowAnimations(anim)
        }

        val expectWidth = width
        val expectHeight = defaultHeight
        val width = resolveDimension(expectWidth, true)
        val height = resolveDimension(expectHeight, false)
        val lps = window.attributes
        lps.width = width
        lps.height = height
        window.attributes = lps

        initViews()
        initActions()
    }

    /**
     * @param dimen   -2/WRAP_CONTENT  -1/MATCH_PARENT
     * @param isWidth is width or height
     * @return valid width or height
     */
    private fun resolveDimension(dimen: Int, isWidth: Boolean): Int {
        // Negative sizes other than WRAP_CONTENT become the screen size for MATCH_PARENT and
        // WRAP_CONTENT for anything else: -1 gives screenWidth, -7 gives -2, and 300 stays 300.
        var r = dimen
        if (r < 0) {
            if (r != ViewGroup.LayoutParams.WRAP_CONTENT) {
                if (r == ViewGroup.LayoutParams.MATCH_PARENT || r == ViewGroup.LayoutParams.FILL_PARENT) {
                    r = if (isWidth) screenWidth else screenHeight
                } else {
                    r = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
        return r
    }

    open override fun show() {
        if (!isShowing) {
            super.show()
        }
    }

    open override fun dismiss() {
        if (isShowing) {
            super.dismiss()
        }
    }
}
