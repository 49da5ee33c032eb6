/*
 * Starts the background service on any broadcast with a non-empty action, unless
 * BackgroundService.running shows it is already up. The context and the intent's extras are not
 * used.
 */
package com.quarenia.videodownloader.receiver

import android.content.Context
import android.content.Intent
import com.quarenia.videodownloader.service.BackgroundService
import com.quarenia.videodownloader.service.BackgroundServiceLauncher
import com.quarenia.videodownloader.util.log.Logger

class KeepLiveReceiver : AbsBroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    val action = intent?.action
    if (!action.isNullOrEmpty() && !BackgroundService.running) {
      Logger.logDebug("BackgroundService", "KeepLiveReceiver start backgroundService")
      BackgroundServiceLauncher.startService()
    }
  }
}
