/*
 * Starts BackgroundService as a foreground service from the application context. Both calls need
 * MainEntry to hold a context, and the !! throws if it does not.
 */
package com.quarenia.videodownloader.service

import android.content.Intent
import android.support.v4.content.ContextCompat
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.util.log.Logger

object BackgroundServiceLauncher {

    fun startService() {
        val intent = Intent(MainEntry.getAppContext(), BackgroundService::class.java)
        Logger.logInfo("BackgroundService", " BackgroundService start >>  " + System.currentTimeMillis())
        ContextCompat.startForegroundService(MainEntry.getAppContext()!!, intent)
    }

}
