/*
 * Application class that stores itself in a static field during onCreate and exposes that instance
 * and its application context to the rest of the app.
 */
package com.quarenia.videodownloader.entry

import android.annotation.SuppressLint
import android.content.Context
import android.support.multidex.MultiDexApplication
import com.launch.init.AppInitializer
import com.tencent.mmkv.MMKV
import com.quarenia.videodownloader.util.scheduler.PeriodicJobScheduler.SchedulerHolder

class MainEntry : MultiDexApplication() {
  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
  }

  override fun onCreate() {
    super.onCreate()
    // Set before the other setup calls so that code they start can already use getAppContext.
    instance = this
    AppInitializer.init()
    // Initialize MMKV
    MMKV.initialize(this)
    SchedulerHolder.getScheduler().schedulePeriodicJob(this)
  }

  companion object {
    @SuppressLint("StaticFieldLeak")
    private var instance: MainEntry? = null

    @JvmStatic
    fun getInstance(): MainEntry? {
      return instance
    }

    @JvmStatic
    fun getAppContext(): Context? {
      // Throws if called before onCreate, because instance is still null then.
      return getInstance()!!.applicationContext
    }
  }
}
