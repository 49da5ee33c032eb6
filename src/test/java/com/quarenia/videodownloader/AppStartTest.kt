/*
 * Boots the real application and its launcher activity under Robolectric. It checks, in order, the
 * application singleton, the preference store, the periodic job and the three tabs. Native
 * graphics mode makes drawing produce real pixels, which the closing screenshot needs.
 */
package com.quarenia.videodownloader

import android.app.job.JobScheduler
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.home.HomeActivity
import com.quarenia.videodownloader.ui.widget.InterceptViewPager
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app as the host starts it: the application from the manifest, then its launcher activity.
 * Run alone (see README) it also writes target/home-screen.png, a picture of the home screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun applicationStartsAndLauncherShowsThreeTabs() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainEntry)
        // The application instance and MainEntry.getInstance() must be the same object.
        assertSame(app, MainEntry.getInstance())
        // The MMKV store is ready for the preferences.
        MMKV.mmkvWithID("ui_preferences").edit().putString("probe", "1").commit()
        // A value written through MMKV under ui_preferences must be read back through
        // getSharedPreferences with the same name, which ties the app's preferences of that name
        // to the MMKV store.
        assertEquals("1", app.getSharedPreferences("ui_preferences", Context.MODE_PRIVATE).getString("probe", null))
        // Job 999 must already be scheduled during start, repeating every 4 × 60 × 60 × 1000 =
        // 14,400,000 ms, which is four hours.
        val job = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).getPendingJob(999)
        assertNotNull(job)
        assertEquals(4 * 60 * 60 * 1000L, job!!.intervalMillis)

        // Installed before the launch so that the download manager package the app checks exists
        // on the host.
        HostSetup.installDownloadsProvider()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(HomeActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()

        // The pager holds exactly three pages, one for each tab checked below.
        assertEquals(3, activity.findViewById<InterceptViewPager>(ViewIds.view_pager).adapter!!.count)
        for (id in intArrayOf(ViewIds.tab_browser, ViewIds.tab_progress, ViewIds.tab_finished)) {
            val tab = activity.findViewById<View>(id)
            // Each tab must be shown and laid out with a nonzero size, not merely present in the
            // view hierarchy.
            assertTrue(tab.isShown && tab.width > 0 && tab.height > 0)
        }

        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, so it covers the whole window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality argument 100 does not change the output; the file is
        // written under target in the working directory.
        FileOutputStream(File("target", "home-screen.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
