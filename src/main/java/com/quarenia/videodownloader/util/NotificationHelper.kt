/*
 * Posts a notification through MainEntry's application instance, choosing between a channel with
 * sound and a silent one. The short overload supplies a fixed notification id and no sound. The
 * full overload builds the notification, sets or clears its sound, registers the matching channel
 * on API 26 and above, and then posts it. On those versions the channel must exist before notify,
 * which is why registration comes first.
 */
package com.quarenia.videodownloader.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.util.log.Logger

object NotificationHelper {

    @JvmStatic
    fun showNotification(pushTitle: String?, pushContent: String?, pendingIntent: PendingIntent?) {
        // Every call through this overload reuses the same id, so each new notification replaces
        // any earlier one still showing under that id.
        showNotification(pushTitle, pushContent, 0x03EA, pendingIntent, false)
    }

    @JvmStatic
    fun showNotification(pushTitle: String?, pushContent: String?, notifyId: Int, pendingIntent: PendingIntent?, withSound: Boolean) {
        Logger.d(
            "NotificationUtils",
            "sendNotification(), pushTitle = $pushTitle, pushContent = $pushContent, notifyId = $notifyId, pendingIntent = $pendingIntent"
        )
        // Two separate channel ids are needed because an app cannot change a channel's importance
        // and sound once it is created, so one id cannot serve both modes.
        val channelId = if (withSound) "VDLFCMChannelId" else "VDLFCMChannelIdNoSound"
        val notificationBuilder =
            NotificationCompat.Builder(MainEntry.getInstance()!!, channelId).setSmallIcon(R.drawable.vd_logo_icon_statusbar)
                .setColor(ContextCompat.getColor(MainEntry.getInstance()!!, R.color.tab_text_selected))
                .setContentTitle(pushTitle)
                .setContentText(pushContent)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
        // The builder's sound only takes effect below API 26; from API 26 the channel's importance
        // governs alerting.
        if (withSound) {
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        } else {
            notificationBuilder.setSound(null)
        }
        val notificationManager =
            MainEntry.getInstance()!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = if (withSound) {
                NotificationManager.IMPORTANCE_DEFAULT
            } else {
                NotificationManager.IMPORTANCE_LOW
            }
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    if (withSound) "VDLChannelNameHigh" else "VDLChannelNameLow",
                    importance
                )
            )
        }
        notificationManager.notify(notifyId, notificationBuilder.build())
    }
}
