/*
 * Syncs the tab bar's look with the pager's selected page. For page 0, 1 or 2 it shows that tab's
 * selected icon and hides its normal one, and does the reverse for the other two tabs. It also
 * sets that tab's text to the full selected color, then resets the other two tabs' text to the
 * normal color via updateTabTextColor. Scroll callbacks are ignored, so the change is instant
 * rather than following the swipe.
 */
package com.quarenia.videodownloader.ui.widget.maintab

import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView
import com.quarenia.videodownloader.R

class TabPageChangeListener constructor(private val tab: MainTab?) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // A null tab makes every page change a no-op.
        if (tab == null) {
            return
        }
        when {
            // Icons swap by alpha, so both images stay laid out. interpolateColor(1f) returns the
            // selected color exactly.
            position == 0 -> {
                tab.findViewById<ImageView>(R.id.tab_browser_normal).alpha = 0f
                tab.findViewById<ImageView>(R.id.tab_browser_selected).alpha = 1f
                tab.findViewById<ImageView>(R.id.tab_progress_normal).alpha = 1f
                tab.findViewById<ImageView>(R.id.tab_progress_selected).alpha = 0f
                tab.findViewById<ImageView>(R.id.tab_finished_normal).alpha = 1f
                tab.findViewById<ImageView>(R.id.tab_finished_selected).alpha = 0f
                tab.findViewById<TextView>(R.id.tab_browser_text).setTextColor(tab.interpolateColor(1f))
            }
            position == 1 -> {
                tab.findViewById<ImageView>(R.id.tab_browser_normal).alpha = 1f
                tab.findViewById<ImageView>(R.id.tab_browser_selected).alpha = 0f
                tab.findViewById<ImageView>(R.id.tab_progress_normal).alpha = 0f
                tab.findViewById<ImageView>(R.id.tab_progress_selected).alpha = 1f
                tab.findViewById<ImageView>(R.id.tab_finished_normal).alpha = 1f
                tab.findViewById<ImageView>(R.id.tab_finished_selected).alpha = 0f
                tab.findViewById<TextView>(R.id.tab_progress_text).setTextColor(tab.interpolateColor(1f))
            }
            position == 2 -> {
                tab.findViewById<ImageView>(R.id.tab_browser_normal).alpha = 1f
                tab.findViewById<ImageView>(R.id.tab_browser_selected).alpha = 0f
                tab.findViewById<ImageView>(R.id.tab_progress_normal).alpha = 1f
                tab.findViewById<ImageView>(R.id.tab_progress_selected).alpha = 0f
                tab.findViewById<ImageView>(R.id.tab_finished_normal).alpha = 0f
                tab.findViewById<ImageView>(R.id.tab_finished_selected).alpha = 1f
                tab.findViewById<TextView>(R.id.tab_finished_text).setTextColor(tab.interpolateColor(1f))
            }
        }

        // Each check skips the selected page, so for position 1, tabs 0 and 2 get the normal
        // color. A position outside 0 to 2 changes no icons and resets all three texts.
        if (position != 0) {
            tab.updateTabTextColor(0)
        }
        if (position != 1) {
            tab.updateTabTextColor(1)
        }
        if (position != 2) {
            tab.updateTabTextColor(2)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
