/*
 * Centered dialog for the download tip layout whose only behaviour is a close button that
 * dismisses it; initViews has nothing to set up.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.util.view.DisplayUtils

class TipDialog(activity: Activity) : BaseAlertDialog(activity) {
    override val layoutRes: Int get() = R.layout.dialog_download_tip
    
    override fun initViews() {
    }
    
    override fun initActions() {
        val close = findViewById<TextView>(ViewIds.close)
        close.setOnClickListener(TipDismissListener(this))
    }
    
    override val gravity: Int get() = Gravity.CENTER
    
    override val windowAnimations: Int get() = R.style.BottomDialogAnimStyle
    
    /**
     * Leaves a 47.5 dp margin on each side of the screen.
     */
    override val width: Int get() = screenWidth - DisplayUtils.dpToPx(context, 47.5f) * 2
}
