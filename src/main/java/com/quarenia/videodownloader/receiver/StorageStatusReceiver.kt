/*
 * Starts the background service when external storage is mounted and ignores every other action.
 */
package com.quarenia.videodownloader.receiver

import android.content.Context
import android.content.Intent
import com.quarenia.videodownloader.service.BackgroundService
import com.quarenia.videodownloader.service.BackgroundServiceLauncher
import com.quarenia.videodownloader.util.log.Logger

class StorageStatusReceiver : AbsBroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    val action = intent?.action
    if (action.isNullOrEmpty()) {
      return
    }
    if (Intent.ACTION_MEDIA_MOUNTED == action) {
      Logger.logDebug("BackgroundService", "StorageStatusReceiver start backgroundService")
      // Unlike KeepLiveReceiver, this receiver does not check BackgroundService.running before
      // starting the service.
      BackgroundServiceLauncher.startService()
    }
  }
}
