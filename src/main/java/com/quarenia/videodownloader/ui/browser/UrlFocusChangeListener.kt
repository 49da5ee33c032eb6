/*
 * Switches the address bar between an editing mode and a display mode as its focus changes.
 * Gaining focus selects all the text and shows the clear icon. Losing focus hides the keyboard,
 * puts the presenter's current URL back in place of whatever was typed, and shows the refresh
 * icon. These two modes match the two roles of UrlClearOrReloadClickListener.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.Context
import android.app.Activity
import android.support.graphics.drawable.VectorDrawableCompat
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds

internal class UrlFocusChangeListener(private val browserFragment: BrowserFragment) : android.view.View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            browserFragment.requireView().findViewById<EditText>(ViewIds.browser_url).setSelectAllOnFocus(true)
            browserFragment.requireView().findViewById<EditText>(ViewIds.browser_url).selectAll()
            browserFragment.requireView().findViewById<ImageView>(ViewIds.iv_close_refresh).setImageDrawable(VectorDrawableCompat
                    .create(browserFragment.context!!.resources, R.drawable.ic_vd_icon_search_x, browserFragment.context
                            !!.theme))
        } else {
            browserFragment.context?.let {
                try {
                    val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The context is cast to Activity to get a window token. Any failure here is
                    // caught, so the field and icon reset below still runs.
                    imm.hideSoftInputFromWindow((it as Activity).window.decorView.windowToken, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Text that was typed but not submitted is discarded here, because the field is
            // overwritten with the presenter's URL.
            browserFragment.requireView().findViewById<EditText>(ViewIds.browser_url).setText(Editable.Factory.getInstance().newEditable
            (browserFragment.pagePresenter?.currentUrl))
            browserFragment.requireView().findViewById<ImageView>(ViewIds.iv_close_refresh).setImageDrawable(VectorDrawableCompat.create
                    (browserFragment.context!!.resources, R.drawable.ic_vd_icon_search_refresh, browserFragment
                    .context!!.theme))
        }
    }
}
