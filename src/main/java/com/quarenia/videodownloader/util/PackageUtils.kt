/*
 * Reports whether a package is installed by asking the package manager for its info;
 * NameNotFoundException means it is not installed.
 */
package com.quarenia.videodownloader.util

import android.content.Context
import android.content.pm.PackageManager

object PackageUtils {
    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
