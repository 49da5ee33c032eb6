/*
 * Abstract contract: given a fragment manager, report whether a back press was consumed.
 */
package com.quarenia.videodownloader.util

import android.support.v4.app.FragmentManager

abstract class BackHandler {
    abstract fun isBackHandled(fragmentManager: FragmentManager?): Boolean
}
