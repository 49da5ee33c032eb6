/*
 * Holds one FragmentSwitcher created at class load, exposed to Java as a static field.
 */
package com.quarenia.videodownloader.util

class FragmentUtilsHolder {

    companion object {
        @JvmField
        val INSTANCE: FragmentSwitcher = FragmentSwitcher()
    }
}
