package com.quarenia.videodownloader.util

import com.quarenia.videodownloader.entry.MainEntry
import java.io.IOException

object AssetUtils {
    @JvmField
    var firstCachedText: String? = null
    @JvmField
    var secondCachedText: String? = null
    @JvmField
    var thirdCachedText: String? = null
    @JvmField
    var fourthCachedText: String? = null
    @JvmField
    var fifthCachedText: String? = null
    @JvmField
    var sixthCachedText: String? = null

    /**
     * Needs MainEntry.instance set, or it throws NullPointerException; an IOException yields an
     * empty string instead. Bytes decode with the platform default charset.
     */
    @JvmStatic
    fun readAssetFile(filePath: String): String {
        return try {
            val inputStream = MainEntry.instance!!.assets.open(filePath)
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
