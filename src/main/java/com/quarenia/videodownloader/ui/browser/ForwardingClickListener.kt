/*
 * Click listener that closes the page of the given browser fragment on every click.
 */
package com.quarenia.videodownloader.ui.browser

import android.view.View

internal class ForwardingClickListener(private val browserFragment: BrowserFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        browserFragment.closePage()
    }
}
