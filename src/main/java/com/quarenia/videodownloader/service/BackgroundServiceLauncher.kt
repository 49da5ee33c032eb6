package com.quarenia.videodownloader.service

import android.content.Intent
import android.support.v4.content.a_2
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.util.log.Logger

object BackgroundServiceLauncher {

    /**
     * Runs on a pool thread when called from BackgroundJob. The !! throws if MainEntry.appContext
     * is null.
     */
    fun startService() {
        val intent = Intent(MainEntry.appContext, BackgroundService::class.java)
        Logger.logInfo("BackgroundService", " BackgroundService start >>  " + System.currentTimeMillis())
        a_2.a(MainEntry.appContext!!, intent)
    }

}
