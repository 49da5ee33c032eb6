/*
 * Formats a duration in milliseconds as minutes and seconds, each padded to two digits, with an
 * unpadded hour part added only when it is non-zero.
 */
package com.quarenia.videodownloader.util

object TimeFormatter {
    @JvmStatic
    fun formatDuration(duration: Int): String {
        // Example: 3,725,000 ms gives h=1, m=2, s=5 and "1:02:05"; 65,000 ms gives "01:05".
        val h = duration / 3600000
        val m = duration % 3600000 / 60000
        val s = duration % 3600000 % 60000 / 1000
        val dis = StringBuilder()
        if (h > 0) {
            dis.append("$h:")
        }
        dis.append(if (m < 10) {
            "0$m"
        } else {
            "$m"
        })
        dis.append(":")
        dis.append(if (s < 10) {
            "0$s"
        } else {
            s.toString()
        })
        return dis.toString()
    }
}
