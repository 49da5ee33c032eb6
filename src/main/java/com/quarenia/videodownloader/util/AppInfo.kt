/*
 * Reads the app's version code from the package manager of the context supplied by MainEntry.
 */
package com.quarenia.videodownloader.util

import android.content.pm.PackageInfo
import com.quarenia.videodownloader.entry.MainEntry

object AppInfo {

    fun getVersionCode(): String {
        var packageInfo: PackageInfo? = null
        try {
            with (MainEntry.getAppContext()?.packageManager) manager@ {
                with(MainEntry.getAppContext()) {
                    packageInfo = this@manager?.getPackageInfo(this?.packageName, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Gives an empty string if the lookup threw or the context was null; otherwise version
        // code 12 becomes "12".
        return packageInfo?.versionCode?.toString() ?: ""
    }
}
