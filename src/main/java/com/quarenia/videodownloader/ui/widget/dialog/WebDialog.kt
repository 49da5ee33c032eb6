/*
 * Centered dialog that shows the page at url in a DLWebView, with a close icon and an accept
 * button. Each button dismisses the dialog and then calls the matching WebDialogListener method.
 * The page loads in initActions, so url must be set before that runs, or the empty default is
 * loaded. On detach the web view is emptied, destroyed and removed from its parent.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.ui.widget.webview.DLWebView
import com.quarenia.videodownloader.util.view.DisplayUtils

class WebDialog(context: Context) : BaseAlertDialog(context) {
    var url = ""
    var listener: WebDialogListener? = null
    
    override val layoutRes: Int get() = R.layout.dialog_webview
    
    override fun initViews() {
        val webView = this@WebDialog.findViewById<DLWebView>(ViewIds.dialog_protocol_web)
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        webView.getSettings().setDefaultTextEncodingName("UTF-8")
        // Wide viewport together with overview mode scales the page to fit the view's width.
        webView.getSettings().setUseWideViewPort(true)
        webView.setHorizontalScrollBarEnabled(false)
        webView.getSettings().setLoadWithOverviewMode(true)
    }
    
    override fun initActions() {
        val close_img = this@WebDialog.findViewById<ImageView>(ViewIds.close_img)
        close_img.setOnClickListener(WebCloseListener(this@WebDialog))
        val accept_btn = this@WebDialog.findViewById<TextView>(ViewIds.accept_btn)
        accept_btn.setOnClickListener(WebAcceptListener(this@WebDialog))
        
        val dialog_protocol_web = this@WebDialog.findViewById<DLWebView>(ViewIds.dialog_protocol_web)
        dialog_protocol_web.loadUrl(url)
    }

    override val gravity: Int get() = Gravity.CENTER

    /**
     * Width leaves 24 dp on each side, and defaultHeight leaves 240 dp of the screen height
     * unused.
     */
    override val width: Int get() = screenWidth - DisplayUtils.dpToPx(context, 48f)
    
    override val defaultHeight: Int get() = screenHeight - DisplayUtils.dpToPx(context, 240f)
    
    override fun onDetachedFromWindow() {
        findViewById<DLWebView>(ViewIds.dialog_protocol_web).removeAllViews()
        findViewById<DLWebView>(ViewIds.dialog_protocol_web).destroy()
        (findViewById<DLWebView>(ViewIds.dialog_protocol_web).parent as? ViewGroup)?.removeView(findViewById<DLWebView>(ViewIds.dialog_protocol_web))
        super.onDetachedFromWindow()
    }
}
