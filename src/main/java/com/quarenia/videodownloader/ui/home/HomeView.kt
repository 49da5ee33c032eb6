/*
 * Declares what the home presenter can ask of its screen: selecting a tab, the current pager item,
 * the shared tab page listener, the current and browser fragments, the current intent's extras and
 * opening WhatsApp. HomeActivity implements it.
 */
package com.quarenia.videodownloader.ui.home

import android.os.Bundle
import com.quarenia.videodownloader.ui.base.fragment.AbsFragment
import com.quarenia.videodownloader.ui.base.callback2.MvpView
import com.quarenia.videodownloader.ui.browser.BrowserMainFragment
import com.quarenia.videodownloader.ui.widget.maintab.MainTab
import com.quarenia.videodownloader.ui.widget.maintab.TabPageChangeListener

interface HomeView : MvpView {
    fun createMainTabListener(tab: MainTab?): TabPageChangeListener
    fun selectTab(position: Int)
    fun getCurrentItem(): Int
    fun openWhatsApp()
    fun getCurrentFragment(): AbsFragment?
    fun getBrowserFragment(): BrowserMainFragment?
    fun getIntentExtras(): Bundle?
}
