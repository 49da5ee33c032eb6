/*
 * Swaps the visible fragment in the R.id.main_fragment container by hiding the old one and showing
 * or adding the new one in one committed transaction.
 */
package com.quarenia.videodownloader.util

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.quarenia.videodownloader.R

class FragmentSwitcher internal constructor() {

    fun switchFragment(fm: FragmentManager, oldfrg: Fragment, frg: Fragment) {
        // An already added fragment is reused through show, keeping its state; otherwise it is
        // added with its simple class name as the tag.
        if (frg.isAdded()) {
            val transaction = fm.beginTransaction()
            transaction.hide(oldfrg)
            transaction.show(frg)
            transaction.commit()
        } else {
            val transaction = fm.beginTransaction()
            // oldfrg is hidden only when it is already added to the manager.
            if (oldfrg.isAdded()) {
                transaction.hide(oldfrg)
            }
            transaction.add(R.id.main_fragment, frg, frg.javaClass.simpleName)
            transaction.commit()
        }
    }
}
