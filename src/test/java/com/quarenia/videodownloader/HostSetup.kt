/*
 * Installs a bare PackageInfo named for the system download provider into the shadow package
 * manager, so that the package's enabled setting can be set and read. Call it before
 * setApplicationEnabledSetting for that package.
 */
package com.quarenia.videodownloader

import android.content.pm.PackageInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What a device has and Robolectric's host lacks: the system download manager's package, whose
 * enabled state the app checks before it queues a download.
 */
object HostSetup {

    fun installDownloadsProvider() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.providers.downloads"
        })
    }
}
