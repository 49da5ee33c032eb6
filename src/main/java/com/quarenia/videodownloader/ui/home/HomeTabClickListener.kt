/*
 * Handles a tab click whose first argument is the tab index. When the browser page is showing, the
 * click first goes to that page's handleBackPress, and the tab switches only if that call returns
 * false.
 */
package com.quarenia.videodownloader.ui.home

import com.quarenia.videodownloader.ui.base.callback.Callback
import com.quarenia.videodownloader.ui.browser.BrowserMainFragment

/**
 * Description: Tab点击事件监听器
 */
internal class HomeTabClickListener(private val activity: HomeActivity) : Callback {

    override fun dispatch(vararg args: Any) {
        val index = args[0] as Int
        val pagerAdapter = activity.pagerAdapter
        val currentFragment = pagerAdapter?.primaryFragment
        if (currentFragment is BrowserMainFragment) {
            val handleBackPress = currentFragment.handleBackPress()
            if (handleBackPress) {
                return
            }
        }
        activity.selectTab(index)
    }
}
