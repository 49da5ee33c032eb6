/*
 * Reads the ANDROID_ID setting through the context's content resolver; any exception is swallowed
 * and the empty initial value is returned instead.
 */
package com.quarenia.videodownloader.util

import android.content.Context
import android.provider.Settings

object DeviceUtils {
    @JvmStatic
    fun getAndroidId(context: Context): String {
        var device_id = ""
        try {
            device_id = Settings.System.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
        } catch (ignore: Exception) {
        }
        return device_id
    }
}
