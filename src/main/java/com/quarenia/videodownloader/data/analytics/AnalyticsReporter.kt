/*
 * Sends Firebase Analytics events for table icon, tab, video resource and video duration actions,
 * each carrying a shared set of device parameters. Every log method builds the common Bundle, adds
 * one event-specific string value, and passes both to logEvent. All methods read the context from
 * MainEntry, so they must run after MainEntry.onCreate has stored the application instance.
 */
package com.quarenia.videodownloader.data.analytics

import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.util.AppInfo
import com.quarenia.videodownloader.util.DeviceUtils
import com.quarenia.videodownloader.util.TelephonyUtil
import java.util.Locale

object AnalyticsReporter {
  /**
   * Builds a fresh Bundle on every call, and stores every value as a string, including the numeric
   * API level. Both context reads throw if MainEntry has no instance yet.
   */
  fun buildCommonParams(): Bundle {
    val bundle = Bundle()
    val context = MainEntry.getAppContext()
    bundle.putString("xaid", DeviceUtils.getAndroidId(context!!))
    bundle.putString("ver", AppInfo.getVersionCode())
    // The country comes first, so a US English locale gives "US_en", and a locale with no country
    // gives "_en".
    bundle.putString("lang", Locale.getDefault().country + "_"
        + Locale.getDefault().language)
    bundle.putString("brand", Build.BRAND)
    bundle.putString("model", Build.MODEL)
    bundle.putString("api", Build.VERSION.SDK_INT.toString())
    bundle.putString("mcc", TelephonyUtil.getSimMcc(MainEntry.getAppContext()!!))
    bundle.putString("cn", "200001")
    return bundle
  }

  fun logEvent(eventName: String, bundle: Bundle) {
    // Looks up the Firebase instance on each call instead of caching it.
    val firebaseAnalytics = FirebaseAnalytics.getInstance(MainEntry.getAppContext()!!)
    firebaseAnalytics.logEvent(eventName, bundle)
  }

  fun logTableIconClick(showType: Int) {
    val bundle = buildCommonParams()
    bundle.putString("showtype", showType.toString())
    logEvent("TABLE_ICON_CLICK", bundle)
  }

  fun logTableVideoResource(showType: Int) {
    val bundle = buildCommonParams()
    bundle.putString("showtype", showType.toString())
    logEvent("TABLE_VIDEO_RESOURCE", bundle)
  }

  fun logTableVideoDuration(duration: Int) {
    val bundle = buildCommonParams()
    bundle.putString("duration", duration.toString())
    logEvent("Table_video_duration", bundle)
  }

  fun logTableTabClick(showType: Int) {
    val bundle = buildCommonParams()
    bundle.putString("showtype", showType.toString())
    logEvent("Table_tab_click", bundle)
  }
}
