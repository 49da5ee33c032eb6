/*
 * Stateless helpers that format byte sizes, extract and validate domain names, derive file names
 * from URLs, and take the text after a URL's last slash.
 */
package com.quarenia.videodownloader.util

import android.net.Uri
import android.text.TextUtils
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

object StringUtils {
    @JvmStatic
    fun formatFileSize(fileSize: Long): String {
        if (fileSize <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // digitGroups is the power of 1024 just below the size: for 1536 the ratio is about 1.058,
        // truncated to 1, so 1536/1024 prints as "1.5 KB"; 500 gives 0 and "500 B".
        val digitGroups = (log10(fileSize.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(fileSize / 1024.0.pow(digitGroups.toDouble())) +
                " " + units[digitGroups]
    }

    @JvmStatic
    fun getDomainName(url: String): String? {
        val domainName: String

        // With an http or https scheme the Uri host is used, falling back to the text with the
        // scheme prefix removed; any other input is checked exactly as given.
        domainName = if (url.startsWith("https://") || url.startsWith("http://")) {
            val uri = Uri.parse(url)
            val host = uri.host
            if (TextUtils.isEmpty(host)) {
                url.replace("https://", "").replace("http://", "")
            } else {
                host
            }
        } else {
            url
        }

        // A valid name needs at least two dot-separated parts and no empty part: "localhost" and
        // "a..com" both yield null.
        val segments = domainName.split(".");
        if (segments.size <= 1) {
            return null
        }
        for (segment in segments) {
            if (TextUtils.isEmpty(segment)) {
                return null
            }
        }
        return domainName
    }

    @JvmStatic
    fun buildFileName(url: String): String {
        return buildFileName(url, true)
    }

    @JvmStatic
    fun buildFileName(url: String, isAddTimeStamp: Boolean): String {
        // The timestamp, or the empty string, is kept only when neither rule below extracts a
        // name.
        var ret: String = if (isAddTimeStamp) {
            System.currentTimeMillis().toString()
        } else {
            ""
        }
        if (url.endsWith("mp4")) {
            ret = url.substring(url.lastIndexOf("/") + 1, url.length)
        } else {
            val index = url.indexOf("?")
            if (index > 0) {
                // Takes the text between the last slash before "?" and the "?"; with no slash,
                // slashIndex is -1, so "clip?x=1" gives "clip".
                var slashIndex = url.lastIndexOf("/", index)
                if (index - slashIndex > 1) {
                    ret = url.substring(slashIndex + 1, index)
                }
            }
        }
        return ret
    }

    @JvmStatic
    fun getLastPathSegment(url: String): String {
        val index = url.lastIndexOf("/")
        return if (index < 0) {
            ""
        } else if (index + 1 < url.length) {
            url.substring(index + 1, url.length)
        } else {
            ""
        }
    }
}
