/*
 * Opens AboutActivity when clicked, using whichever activity the given BrowserMainFragment is
 * attached to at the moment of the click.
 */
package com.quarenia.videodownloader.ui.browser

import android.view.View
import com.quarenia.videodownloader.ui.setting.AboutActivity
import org.jetbrains.anko.startActivity

internal class TitleAboutClickListener(private val fragment: BrowserMainFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A fragment not attached to an activity has none, so the click does nothing.
        fragment.activity?.let { activity ->
            activity.startActivity<AboutActivity>()
        }
    }
}
