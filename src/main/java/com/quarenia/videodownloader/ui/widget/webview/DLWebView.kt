/*
 * WebView subclass that adds no behaviour of its own: only the constructors used from code and
 * from XML inflation.
 */
package com.quarenia.videodownloader.ui.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The WebView the browser page, the legal pages and the privacy dialog hold.
 */
class DLWebView : WebView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
