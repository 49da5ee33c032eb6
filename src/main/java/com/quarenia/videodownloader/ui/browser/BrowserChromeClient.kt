/*
 * Connects a WebView's browser callbacks to the BrowserFragment it is given, and keeps all of its
 * state on that fragment rather than in itself. A file chooser request starts an activity for
 * result with FILE_CHOOSER_REQUEST_CODE and stores the page's callback on the fragment, so the
 * fragment's result handling is what answers the page. Fullscreen video goes through
 * onShowCustomView and onHideCustomView. These set or clear the fragment's customView before
 * toggleFullscreen reads it to pick the orientation and to attach or detach the container.
 * Progress and title events update the fragment's progress bar, URL field, presenter and history.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.ui.widget.webview.DLWebView
import com.quarenia.videodownloader.util.log.Logger

class BrowserChromeClient(private val browserFragment: BrowserFragment) : WebChromeClient() {
    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams:
    FileChooserParams): Boolean {
        var result = false
        // Any exception from building or starting the intent leaves result false, which tells the
        // WebView that no chooser is shown. In that case the callback is not stored.
        try {
            val intent = fileChooserParams.createIntent()
            browserFragment.startActivityForResult(intent, BrowserFragment.FILE_CHOOSER_REQUEST_CODE)
            // The callback is stored only after startActivityForResult returns without throwing,
            // so a failed launch leaves no callback on the fragment.
            browserFragment.fileCallbackLollipop = filePathCallback
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // The page's WebView is hidden before the custom view is recorded, so only the fullscreen
        // content shows once toggleFullscreen attaches it.
        val webView = browserFragment.requireView().findViewById<DLWebView>(ViewIds.webview)
        webView.visibility = View.GONE
        browserFragment.customViewCallback = callback
        // customView must be set before toggleFullscreen runs, because that method branches on it
        // being non-null to choose landscape and attach the view.
        browserFragment.customView = view
        toggleFullscreen()
        super.onShowCustomView(browserFragment.getView(), callback)
    }

    override fun onHideCustomView() {
        // Tells the WebView that its custom view is gone before the reference is cleared. A null
        // callback is skipped.
        browserFragment.customViewCallback?.onCustomViewHidden()
        val webView = browserFragment.requireView().findViewById<DLWebView>(ViewIds.webview)
        webView.visibility = View.VISIBLE
        // Clearing customView first makes toggleFullscreen take its portrait branch and detach the
        // container.
        browserFragment.customView = null
        toggleFullscreen()
        super.onHideCustomView()
    }

    // Puts the custom view into a black container over the activity content (landscape), or removes it again (portrait).
    private fun toggleFullscreen() {
        if (browserFragment.customView != null) {
            browserFragment.activity?.requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        } else {
            browserFragment.activity?.requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        if (browserFragment.customView != null) {
            // The container is created once and reused across fullscreen sessions. Later shows
            // only add the new view to it.
            if (browserFragment.customViewContainer == null) {
                browserFragment.customViewContainer = FrameLayout(browserFragment.context)
                browserFragment.customViewContainer!!.setBackgroundColor(Color.BLACK)
            }
            browserFragment.customViewContainer!!.addView(browserFragment.customView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // The container goes into the activity's android.R.id.content at full size, so it
            // covers the whole activity content rather than only the fragment.
            browserFragment.activity?.window?.decorView?.findViewById<FrameLayout>(android
                    .R.id.content)?.also {
                it.addView(browserFragment.customViewContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        } else {
            // Emptying the container before detaching it lets the same container take a new view
            // on the next show.
            browserFragment.customViewContainer!!.removeAllViews()
            browserFragment.activity?.window?.decorView?.findViewById<FrameLayout>(android
                    .R.id.content)?.also {
                it.removeView(browserFragment.customViewContainer)
            }
        }
    }

    @Suppress("OverridingDeprecatedMember")
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        browserFragment.fileCallback = uploadMsg
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        try {
            browserFragment.startActivityForResult(Intent.createChooser(i, "File Browser"), BrowserFragment.FILE_CHOOSER_REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        // The safe calls skip the update when the fragment has no view.
        val progressBar = browserFragment.view?.findViewById<ProgressBar>(ViewIds.progress)
        Logger.logDebug(browserFragment.TAG, "onProgressChanged, progress = " + progressBar)
        // newProgress runs from 0 to 100, which matches ProgressBar's default max of 100.
        progressBar?.setProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        // The address comes from the WebView, not from the title. On each title event the page's
        // current URL is copied into the presenter and the address bar, and then addHistory is
        // called.
        val currentUrl = view.url
        browserFragment.pagePresenter?.currentUrl = currentUrl
        val urlEditText = browserFragment.view?.findViewById<EditText>(ViewIds.browser_url)
        urlEditText?.setText(Editable.Factory.getInstance().newEditable(view.url))
        browserFragment.addHistory()
    }
}
