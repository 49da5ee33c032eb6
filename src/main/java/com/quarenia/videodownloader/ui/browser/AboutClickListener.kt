package com.quarenia.videodownloader.ui.browser

import android.content.Intent
import android.view.View
import com.quarenia.videodownloader.ui.setting.AboutActivity

internal class AboutClickListener(private var fragment: BrowserEntranceFragment)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        // A tap that leaves delete mode is consumed and does not open About.
        if (BrowserEntranceFragment.closeSelectionMode(fragment)) {
            return
        }

        fragment.activity?.startActivity(Intent(fragment.activity, AboutActivity::class.java))
    }
}
