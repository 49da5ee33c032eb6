/*
 * Tests the background reminder machinery: the periodic job, BackgroundService running in the
 * foreground with its receiver and alarms, and the reminders its alarms post. An alarm is fired by
 * sending the PendingIntent of the scheduled alarm with the wanted interval. Visit times are
 * planted as timestamps in UiPreferences. Preferences are cleared before and after each test, and
 * the service a test starts is destroyed afterwards so its receiver and alarms do not carry over.
 */
package com.quarenia.videodownloader.background

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.receiver.BackgroundServiceReceiver
import com.quarenia.videodownloader.service.BackgroundService
import com.quarenia.videodownloader.service.PJobService
import com.quarenia.videodownloader.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackgroundRemindersTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each use reads the current application's instances.
     */
    private val prefs get() = UiPreferences.getInstance().preferences
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    /** Posted notifications other than the service's own foreground one. */
    private fun reminders() = shadowOf(manager).allNotifications.filter { it.channelId != "SERVICE_CHANNEL" }
    /**
     * The WhatsApp statuses folder the service scans for status videos; tests create it, and
     * tearDown deletes the whole WhatsApp path.
     */
    private val statuses = File(DownloadStorage.whatsAppPath + DownloadStorage.statusesPath)
    private var service: ServiceController<BackgroundService>? = null

    @Before
    fun setUp() {
        prefs.edit().clear().commit()
    }

    @After
    fun tearDown() {
        service?.destroy()
        prefs.edit().clear().commit()
        File(DownloadStorage.whatsAppPath).deleteRecursively()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Only create() runs, which covers the service's setup of its notification, receiver and
     * alarms; the controller is kept so tearDown can destroy it.
     */
    private fun startService(): BackgroundService = Robolectric.buildService(BackgroundService::class.java).create().also { service = it }.get()

    /** Fires the service's repeating alarm of that interval, as the alarm manager does. */
    private fun fireAlarm(intervalMs: Long) {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // single fails the test unless exactly one alarm has that interval; idling afterwards lets
        // the resulting broadcast and its work run on the main looper.
        alarms.scheduledAlarms.single { it.intervalMs == intervalMs }.operation!!.send()
        idle()
    }

    /** The single reminder shown: its title and the home-screen flag its click opens. */
    private fun shownReminder(): Pair<String?, Int> {
        val shown = reminders().single()
        // savedIntent is the intent wrapped in the notification's PendingIntent.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, opens.component!!.className)
        // The extra is read under the key " flag", leading space included; a missing extra reads
        // as 0.
        return shown.extras.getString(Notification.EXTRA_TITLE) to opens.getIntExtra(" flag", 0)
    }

    @Test
    fun periodicJobStartsServiceAndAsksReschedule() {
        val job = app.getSystemService(JobScheduler::class.java).getPendingJob(999)!!
        assertTrue(job.isPeriodic)
        // 4 × 3600_000 = 14,400,000 ms, four hours, the same job that AppStartTest checks.
        assertEquals(4 * 3600_000L, job.intervalMillis)
        assertEquals(PJobService::class.java.name, job.service.className)

        val jobService = Robolectric.setupService(PJobService::class.java)
        // Because onStartJob returns true, the work carries on off the main thread, so the test
        // polls for up to 200 × 10 ms = 2 s for the job to finish.
        assertTrue(jobService.onStartJob(null))
        repeat(200) { if (!shadowOf(jobService).isJobFinished) Thread.sleep(10) }
        assertTrue(shadowOf(jobService).isJobFinished)
        // The finished job asks for a reschedule and has started BackgroundService.
        assertTrue(shadowOf(jobService).isRescheduleNeeded)
        assertEquals(BackgroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun serviceRunsInForegroundWithReceiverAndTwoAlarms() {
        val created = startService()
        // running is a static flag on BackgroundService: true after create, false after destroy.
        assertTrue(BackgroundService.running)
        val foreground = shadowOf(created).lastForegroundNotification
        assertEquals("SERVICE_CHANNEL", foreground.channelId)
        assertEquals(app.getString(R.string.videodownloader_notification_title_running_bg, app.getString(R.string.app_name)),
            foreground.extras.getString(Notification.EXTRA_TITLE))

        val receivers = shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is BackgroundServiceReceiver }
        val filter = receivers.single().intentFilter
        // A single receiver must handle both push actions.
        assertTrue(filter.hasAction("ACTION_BACKGROUND_SERVICE_PUSH_FB_INS") && filter.hasAction("ACTION_BACKGROUND_SERVICE_PUSH_WHATSAPP"))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Two repeating alarms: four hours, which the site reminder test fires, and one hour,
        // which the WhatsApp test fires.
        assertEquals(setOf(4 * 3600_000L, 3600_000L), alarms.map { it.intervalMs }.toSet())

        // Destroyed here rather than in tearDown so the cleared flag and the unregistered receiver
        // can be checked; service is set to null so tearDown does not destroy it twice.
        service!!.destroy()
        service = null
        assertFalse(BackgroundService.running)
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is BackgroundServiceReceiver })
    }

    @Test
    fun siteRemindersPostOnceADayAfterAVisit() {
        startService()
        val now = System.currentTimeMillis()
        // A Facebook visit 25 hours ago is more than a day old, so the four-hour alarm posts
        // notice_title2, whose click opens flag 2.
        prefs.edit().putLong("FACEBOOK_LAST_TIMESTAMP", now - 25 * 3600_000L).commit()
        fireAlarm(4 * 3600_000L)
        assertEquals(app.getString(R.string.videodownloader_notice_title2) to 2, shownReminder())

        manager.cancelAll()
        // A visit 23 hours ago is under a day, so nothing is posted; the Facebook reminder is not
        // posted again either, although its timestamp is still 25 hours old.
        prefs.edit().putLong("INSTAGRAM_LAST_TIMESTAMP", now - 23 * 3600_000L).commit()
        fireAlarm(4 * 3600_000L)
        assertEquals(0, reminders().size)

        // At 25 hours the Instagram reminder appears, with notice_title3 and flag 3.
        prefs.edit().putLong("INSTAGRAM_LAST_TIMESTAMP", now - 25 * 3600_000L).commit()
        fireAlarm(4 * 3600_000L)
        assertEquals(app.getString(R.string.videodownloader_notice_title3) to 3, shownReminder())
    }

    @Test
    fun whatsAppReminderNeedsPermissionAnHourAndANewStatusVideo() {
        startService()
        val now = System.currentTimeMillis()
        assertTrue(statuses.mkdirs())
        // The status video is dated three hours back.
        File(statuses, "a.mp4").apply { writeText("v") }.setLastModified(now - 3 * 3600_000L)
        // Without the storage permission, the hourly alarm posts nothing.
        fireAlarm(3600_000L)
        assertEquals(0, reminders().size)

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // With the permission but a visit 2 hours ago, the 3-hour-old video predates the visit,
        // and nothing is posted.
        prefs.edit().putLong("WHATSAPP_LAST_TIMESTAMP", now - 2 * 3600_000L).commit()
        fireAlarm(3600_000L)
        assertEquals(0, reminders().size)

        // A visit 4 hours ago makes the video newer than the visit, so notice_title4 appears with
        // flag 6.
        prefs.edit().putLong("WHATSAPP_LAST_TIMESTAMP", now - 4 * 3600_000L).commit()
        fireAlarm(3600_000L)
        assertEquals(app.getString(R.string.videodownloader_notice_title4) to 6, shownReminder())

        manager.cancelAll()
        // A fresh b.mp4 and another hourly alarm post nothing further.
        File(statuses, "b.mp4").writeText("v")
        fireAlarm(3600_000L)
        assertEquals(0, reminders().size)
    }

    @Test
    fun keepLiveAndStorageBroadcastsStartTheService() {
        // With no service running, USER_PRESENT must start BackgroundService.
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle()
        assertEquals(BackgroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // Once the service is running, the same broadcast starts nothing.
        startService()
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle()
        assertNull(shadowOf(app).nextStartedService)

        // The host keeps no <data> of manifest filters, so the mount goes without its file: uri.
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED))
        idle()
        // A media mount starts the service even while it is already running.
        assertEquals(BackgroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
