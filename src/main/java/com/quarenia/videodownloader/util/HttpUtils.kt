package com.quarenia.videodownloader.util

import android.support.v4.util.ArrayMap
import java.net.HttpURLConnection
import java.net.URL

object HttpUtils {
    @JvmStatic
    fun getHeaderFields(destUrl: String): Map<String, List<String>> {
        var urlCon: HttpURLConnection
        try {
            val url = URL(destUrl)
            // A non-HTTP URL such as ftp fails this cast. That and any other exception return an
            // empty map.
            urlCon = url.openConnection() as HttpURLConnection
            urlCon.instanceFollowRedirects = true
            // Reading headerFields sends the request; the connection is released once they are read.
            return urlCon.headerFields.also { urlCon.disconnect() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ArrayMap()
    }
}
