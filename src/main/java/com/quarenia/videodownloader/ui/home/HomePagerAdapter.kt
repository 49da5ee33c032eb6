/*
 * Supplies the home pager's three pages by position: browser at 0, progress at 1 and finished at
 * 2. Each time the pager sets a primary item, the adapter records that fragment and the pager's
 * view id. HomeActivity reads these fields to find the visible page and, with makeFragmentTag, to
 * look up page fragments by the tag FragmentPagerAdapter gives them.
 */
package com.quarenia.videodownloader.ui.home

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import com.quarenia.videodownloader.ui.base.fragment.AbsFragment
import com.quarenia.videodownloader.ui.browser.BrowserMainFragment
import com.quarenia.videodownloader.ui.finished.FinishedFragment
import com.quarenia.videodownloader.ui.progress.ProgressFragment

class HomePagerAdapter(val fragmentManager: FragmentManager?) : FragmentPagerAdapter(fragmentManager) {
    var primaryFragment: AbsFragment? = null
    /**
     * Null until the first setPrimaryItem call.
     */
    var containerId: Int? = null

    override fun getItem(position: Int): Fragment? {

        return when (position) {
            0 -> BrowserMainFragment.newInstance()
            1 -> ProgressFragment.newInstance()
            2 -> FinishedFragment.newInstance()
            else -> null
        }
    }

    /**
     * Browser, progress and finished.
     */
    override fun getCount(): Int {
        return 3
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        primaryFragment = obj as AbsFragment
        containerId = container.id
        super.setPrimaryItem(container, position, obj)
    }

    companion object {
        internal fun makeFragmentTag(viewPagerId: Int, id: Long): String {
            return "android:switcher:$viewPagerId:$id"
        }
    }
}
