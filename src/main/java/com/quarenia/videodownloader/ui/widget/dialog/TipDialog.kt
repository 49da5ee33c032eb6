package com.quarenia.videodownloader.ui.widget.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.util.view.DisplayUtils

/**
 * Centered tip dialog whose only action is closing it.
 */
class TipDialog(activity: Activity) : BaseAlertDialog(activity) {
    override fun getLayoutRes(): Int = R.layout.dialog_download_tip
    
    override fun initViews() {
    }
    
    override fun initActions() {
        val close = findViewById<TextView>(ViewIds.close)
        close.setOnClickListener(TipDismissListener(this))
    }
    
    override fun getGravity(): Int = Gravity.CENTER
    
    override fun getWindowAnimations(): Int = R.style.BottomDialogAnimStyle
    
    /**
     * This leaves 47.5dp on each side. At 2 pixels per dp, a 720px screen gives 720 − 95 × 2 =
     * 530px.
     */
    override fun getWidth(): Int = screenWidth - DisplayUtils.dpToPx(context, 47.5f) * 2
}
