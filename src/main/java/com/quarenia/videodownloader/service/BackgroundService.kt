/*
 * Runs as a foreground service that keeps app-wide broadcast alarms alive. Creating it sets the
 * running flag, shows an ongoing notification on Android O and later, and registers
 * BackgroundServiceReceiver for two actions. It then schedules two repeating wake-up alarms that
 * send those actions to this app's package: both fire first about 10 seconds later, then one
 * repeats every 4 hours and the other every hour. Destroying the service clears the flag and
 * unregisters the receiver.
 */
package com.quarenia.videodownloader.service

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.receiver.BackgroundServiceReceiver
import com.quarenia.videodownloader.util.NotificationChannelHelper
import com.quarenia.videodownloader.util.log.Logger

class BackgroundService : Service() {

    private var receiver: BackgroundServiceReceiver? = null

    companion object {
        /**
         * True from onCreate until onDestroy; the private setter lets only this class change it.
         */
        var running: Boolean = false
            private set
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.logDebug("BackgroundService", "BackgroundService onCreate")
        running = true
        // BackgroundServiceLauncher starts this service with startForegroundService, and on O and
        // later such a service must call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = Notification.Builder(this, NotificationChannelHelper.createServiceChannel())
                .setSmallIcon(R.drawable.vd_logo_icon_statusbar)
                .setColor(MainEntry.getAppContext()!!.resources.getColor(R.color.tab_text_selected))
                .setContentTitle(
                    MainEntry.getAppContext()!!.getString(R.string.videodownloader_notification_title_running_bg,
                    MainEntry.getAppContext()!!.getString(R.string.app_name)))
                .setContentText(MainEntry.getAppContext()!!.getString(R.string.videodownloader_notification_content_running_bg))
                .setAutoCancel(true)
            // Notification id 1 identifies this ongoing notification for as long as the service
            // stays in the foreground.
            startForeground(1, builder.build())
        }
        Logger.logInfo("BackgroundService", " BackgroundService end >>  " + System.currentTimeMillis())
        // The null check keeps this instance from registering the same receiver twice.
        if (receiver == null) {
            receiver = BackgroundServiceReceiver()
            val filter = IntentFilter()
            filter.addAction("ACTION_BACKGROUND_SERVICE_PUSH_FB_INS")
            filter.addAction("ACTION_BACKGROUND_SERVICE_PUSH_WHATSAPP")
            registerReceiver(receiver, filter)
        }

        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val fbIntent = Intent("ACTION_BACKGROUND_SERVICE_PUSH_FB_INS").apply {
            setPackage(MainEntry.getAppContext()!!.packageName)
        }
        // Request codes 100 and 200 keep the two broadcasts as separate PendingIntents, and
        // setRepeating with an equal PendingIntent replaces the earlier alarm, so each onCreate
        // resets each schedule instead of adding another one.
        val fbPendingIntent = PendingIntent.getBroadcast(MainEntry.getAppContext(), 100, fbIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // every 4 hours
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, 14400000L, fbPendingIntent)

        val whatsAppIntent = Intent("ACTION_BACKGROUND_SERVICE_PUSH_WHATSAPP").apply {
            setPackage(MainEntry.getAppContext()!!.packageName)
        }
        val wpPendingIntent = PendingIntent.getBroadcast(MainEntry.getAppContext(), 200, whatsAppIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // every hour
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, 3600000L, wpPendingIntent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it kills the process, which
        // runs onCreate and its alarm setup again.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.logDebug("BackgroundService", "BackgroundService onDestroy")
        running = false
        // Unregisters only when onCreate registered a receiver, since unregistering one that was
        // never registered throws.
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
    }

}
