/*
 * Keeps a set of nullable, Java-visible script-text fields and reads text files bundled in the
 * app's assets through the application instance returned by MainEntry.getInstance().
 */
package com.quarenia.videodownloader.util

import com.quarenia.videodownloader.entry.MainEntry
import java.io.IOException

object AssetUtils {
    @JvmField
    var globalJs: String? = null
    @JvmField
    var facebookJs: String? = null
    @JvmField
    var instagramJs: String? = null
    @JvmField
    var pornhubJs: String? = null
    @JvmField
    var twitterJs: String? = null
    @JvmField
    var tumblrJs: String? = null

    @JvmStatic
    fun readAsset(filePath: String): String {
        // On IOException the stack trace is printed and an empty string is returned, so callers
        // never get null here; a null from MainEntry.getInstance() throws from !! instead and is
        // not caught.
        return try {
            val inputStream = MainEntry.getInstance()!!.assets.open(filePath)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer)
        } catch (ignore: IOException) {
            ignore.printStackTrace()
            ""
        }
    }
}
