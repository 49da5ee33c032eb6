/*
 * Lets one button serve two roles. While the address bar has focus, it empties the field;
 * otherwise it reloads the page's WebView. The icon that shows which role is active is swapped by
 * UrlFocusChangeListener.
 */
package com.quarenia.videodownloader.ui.browser

import android.text.Editable
import android.view.View
import android.widget.EditText
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.ui.widget.webview.DLWebView

internal class UrlClearOrReloadClickListener(private val browserFragment: BrowserFragment) : android.view.View.OnClickListener {
    override fun onClick(v: View?) {
        if (browserFragment.requireView().findViewById<EditText>(ViewIds.browser_url).hasFocus()) {
            browserFragment.requireView().findViewById<EditText>(ViewIds.browser_url).setText(Editable.Factory
                    .getInstance().newEditable(""))
        } else {
            browserFragment.requireView().findViewById<DLWebView>(ViewIds.webview).reload()
        }
    }

}
