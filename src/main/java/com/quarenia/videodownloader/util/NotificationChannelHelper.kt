/*
 * Registers a silent, importance-none notification channel for a monitoring service and returns
 * its id, so notifications can be built on that channel.
 */
package com.quarenia.videodownloader.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import com.quarenia.videodownloader.entry.MainEntry

object NotificationChannelHelper {
    @JvmStatic
    fun createServiceChannel(): String {
        // Creating a channel that already exists under this id does not reset its importance, so
        // repeated calls leave the existing channel as the user set it.
        val id = "SERVICE_CHANNEL"
        val notificationChannel = NotificationChannel(
            id, "All Video Downloader Monitor",
            NotificationManager.IMPORTANCE_NONE
        )
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

        (MainEntry.getAppContext()!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(notificationChannel)

        return id
    }
}
