/*
 * Decides, on background broadcasts, whether to post reminder notifications for Facebook,
 * Instagram or WhatsApp. The FB/INS action checks two independent UiPreferences timestamps and
 * posts each notice at most once per 24 hours. The WhatsApp action posts when an hour has passed
 * and the statuses folder holds a newer video. After posting, each branch stores the current time
 * under its own key, which becomes the baseline for the next check. Every notice opens
 * HomeActivity through a PendingIntent built in showNotification.
 */
package com.quarenia.videodownloader.receiver

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.home.HomeActivity
import com.quarenia.videodownloader.util.MimeTypeUtils
import com.quarenia.videodownloader.util.NotificationHelper
import com.quarenia.videodownloader.util.log.Logger
import java.io.File

class BackgroundServiceReceiver : AbsBroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    val action = intent?.action
    // A missing intent or action ends handling without any logging.
    if (intent == null || action == null) {
      return
    }
    Logger.logDebug("BackgroundService", "BackgroundServiceReceiver handle onReceive(), action = $action")
    when (action) {
      "ACTION_BACKGROUND_SERVICE_PUSH_FB_INS" -> {
        // push FB notification
        val facebookLastTimestamp = UiPreferences.getInstance().getLong("FACEBOOK_LAST_TIMESTAMP")
        var needSendFBNotice: Boolean
        if (facebookLastTimestamp == 0L) {
          needSendFBNotice = false
          Logger.logDebug("BackgroundService", "needSendFBNotification result = $needSendFBNotice, FB lastTimestamp = 0")
        } else {
          val currentTimestamp = System.currentTimeMillis()
          // 24 hours is 86,400,000 ms and fits in an Int. For example, a last notice at 10:00 and
          // a broadcast at 09:59 the next day gives 86,340,000, so nothing is sent.
          needSendFBNotice = currentTimestamp - facebookLastTimestamp > 1000 * 60 * 60 * 24

          Logger.logDebug("BackgroundService", "needSendFBNotification result = $needSendFBNotice, intervalTime = ${(currentTimestamp - facebookLastTimestamp).toString()}"
                  + ", currentTimestamp = $currentTimestamp, FB lastTimestamp = $facebookLastTimestamp")
        }

        if (needSendFBNotice) {
          Logger.logDebug("BackgroundService", "BackgroundServiceReceiver send facebook notification")
          val message = context?.getString(R.string.videodownloader_notice_title2)
          val contentText = context?.getString(R.string.videodownloader_notice_text2)
          // Uses showType 2 and request code 3. The context is forced non-null only when a notice
          // is due, so a null context throws only in that case.
          showNotification(message, contentText, 2, 3, context!!)
          // Written after the notice is posted, which restarts the 24-hour window from now.
          UiPreferences.getInstance().putLong("FACEBOOK_LAST_TIMESTAMP", System.currentTimeMillis())
        }

        // push Instagram notification
        val instagramLastTimestamp = UiPreferences.getInstance().getLong("INSTAGRAM_LAST_TIMESTAMP")
        var needSendInsNotice: Boolean
        // Applies the same zero rule as Facebook, but against its own key, so the two notices are
        // timed independently.
        if (instagramLastTimestamp == 0L) {
          needSendInsNotice = false
          Logger.logDebug("BackgroundService", "needSendInsNotification result = $needSendInsNotice, Ins lastTimestamp = 0")
        } else {
          val currentTimestamp = System.currentTimeMillis()
          needSendInsNotice = (currentTimestamp - instagramLastTimestamp > 1000 * 60 * 60 * 24)

          Logger.logDebug("BackgroundService", "needSendInsNotification result = $needSendInsNotice, intervalTime = ${(currentTimestamp - instagramLastTimestamp).toString()}"
                  + ", currentTimestamp = $currentTimestamp, Ins lastTimestamp = $instagramLastTimestamp")
        }

        if (needSendInsNotice) {
          Logger.logDebug("BackgroundService", "BackgroundServiceReceiver send Instagram notification")
          val message = context?.getString(R.string.videodownloader_notice_title3)
          val contentText = context?.getString(R.string.videodownloader_notice_text2)
          // Uses showType 3 and request code 4, and reuses the Facebook body text resource.
          showNotification(message, contentText, 3, 4, context!!)
          UiPreferences.getInstance().putLong("INSTAGRAM_LAST_TIMESTAMP", System.currentTimeMillis())
        }
      }
      "ACTION_BACKGROUND_SERVICE_PUSH_WHATSAPP" -> {
        // Unlike the other two branches, a zero WHATSAPP_LAST_TIMESTAMP does not block this
        // notice.
        val needSendWhatsAppNotification = shouldSendWhatsAppNotification()
        if (needSendWhatsAppNotification) {
          Logger.logDebug("BackgroundService", "BackgroundServiceReceiver send WhatsApp notification")
          val message = context?.getString(R.string.videodownloader_notice_title4)
          val contentText = context?.getString(R.string.videodownloader_notice_text3)
          showNotification(message, contentText, 6, 5, context!!)
          UiPreferences.getInstance().putLong("WHATSAPP_LAST_TIMESTAMP", System.currentTimeMillis())
        }
      }
    }
  }

  /**
   * True only if an hour has passed since the last WhatsApp notice, storage may be read
   * and the WhatsApp statuses folder holds a video newer than that notice.
   */
  private fun shouldSendWhatsAppNotification(): Boolean {
    val last = UiPreferences.getInstance().getLong("WHATSAPP_LAST_TIMESTAMP")

    val currentTimestamp = System.currentTimeMillis()
    // One hour is 3,600,000 ms. When last is 0, the difference equals the current epoch time, so
    // this check passes.
    if (currentTimestamp - last < 1000 * 60 * 60) {
      Logger.logDebug("BackgroundService", "needSendWhatsAppNotification result = false, currentTimestamp = $currentTimestamp"
              + ", whatsAppLastTimestamp = $last, ${currentTimestamp - last} < ${1000 * 60 * 60}")
      return false
    }

    val appContext = MainEntry.getAppContext()!!
    // Without read permission the folder can't be listed, so the check stops here.
    if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      Logger.logDebug("BackgroundService", "needSendWhatsAppNotification result = false, no grant permission, READ_EXTERNAL_STORAGE")
      return false
    }

    val whatsAppFolder = File("${DownloadStorage.whatsAppPath}${DownloadStorage.statusesPath}")
    if (!whatsAppFolder.exists()) {
      Logger.logDebug("BackgroundService", "needSendWhatsAppNotification result = false, does not exit WhatsApp folder")
      return false
    }

    val fileChildren = whatsAppFolder.listFiles()
    // listFiles returns null when the path is not a readable directory.
    if (fileChildren == null || fileChildren.isEmpty()) {
      Logger.logDebug("BackgroundService", "needSendWhatsAppNotification result = false, folder is empty")
      return false
    }

    for (file in fileChildren) {
      // Only videos modified after the last notice count, so files already present at that notice
      // cannot trigger another one. The first match ends the scan.
      if (MimeTypeUtils.isVideoFile(file.path) && file.lastModified() > last) {
        Logger.logDebug("BackgroundService", "needSendWhatsAppNotification result = true")
        return true
      }
    }

    Logger.logDebug("BackgroundService", "needSendWhatsAppNotification result = false, no new file")
    return false
  }

  private fun showNotification(message: String?, contentText: String?, showType: Int,
                               requestCode: Int, context: Context) {
    val contentIntent = HomeActivity.createIntent(context, showType, null)
    // Distinct request codes (3, 4, 5) keep the three notices' PendingIntents from matching each
    // other. FLAG_ONE_SHOT lets each one be used only once.
    val pendingContentIntent = PendingIntent.getActivity(context, requestCode, contentIntent, PendingIntent.FLAG_ONE_SHOT)
    NotificationHelper.showNotification(message, contentText, pendingContentIntent)
  }
}
