/*
 * Routes a back press to the topmost AbsFragment held by a fragment manager.
 */
package com.quarenia.videodownloader.util

import android.support.v4.app.FragmentManager
import com.quarenia.videodownloader.ui.base.fragment.AbsFragment

object FragmentBackHandler : BackHandler() {
    override fun isBackHandled(fragmentManager: FragmentManager?): Boolean {
        run {
            fragmentManager?.fragments?.let {
                // Scans from the end of the fragment list backwards; the first AbsFragment found
                // decides the answer, and a null manager or no AbsFragment falls through to false.
                for (i in it.size - 1 downTo 0) {
                    val frg = it[i]
                    if (frg is AbsFragment) {
                        return frg.handleBackPressed()
                    }
                }
            }
        }
        return false
    }
}
