/*
 * Handles Firebase Cloud Messaging callbacks. A new token is only logged. A received message
 * yields its notification title and body plus a lowercased "type" data field. Type "jumph5" with a
 * non-empty url gets a click intent that opens that url in the in-app browser; any other type is
 * still shown, but with click code 0 and no intent.
 */
package com.quarenia.videodownloader.service

import android.app.PendingIntent
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.browser.BrowserIntents
import com.quarenia.videodownloader.util.NotificationHelper
import com.quarenia.videodownloader.util.log.Logger
import java.util.Locale

class PushFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "PushFirebaseMessagingService"
    }

    override fun onNewToken(token: String) {
        Logger.logDebug(TAG, "Refreshed token: $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.logDebug(TAG, "From: ${remoteMessage.from}")

        // Check if message contains a data payload.
        val data = remoteMessage.data
        if (data != null) {
            Logger.logDebug(TAG, "Message data payload: $data")

            val title = remoteMessage.notification?.title
            val body = remoteMessage.notification?.body
            // Lowercasing with the default locale lets "JumpH5" and "jumph5" reach the same
            // branch.
            val type = remoteMessage.data["type"]?.lowercase(Locale.getDefault())

            var clickCode: Int = 0
            var pendingIntent: PendingIntent? = null
            when(type) {
                "jumph5" -> {
                    val url = data["url"]
                    // A jumph5 message with a missing or empty url shows no notification at all.
                    if (url.isNullOrEmpty()) {
                        return
                    }
                    clickCode = 1000
                    // The browser intent is built from MainEntry.getInstance(), and the !! throws
                    // when that is null.
                    val intent = BrowserIntents.createIntent(MainEntry.getInstance()!!, getString(R.string.app_name), url)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // FLAG_ONE_SHOT lets this click intent be sent only once; FLAG_UPDATE_CURRENT
                    // gives it the newest message's url.
                    pendingIntent = PendingIntent.getActivity(this@PushFirebaseMessagingService, 1, intent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
                }

                else -> {
                    Logger.logDebug(TAG, "unknown type")
                }
            }

            // For data-only messages both title and body are null.
            NotificationHelper.showNotification(title, body, clickCode, pendingIntent, true)
        }
    }

}
