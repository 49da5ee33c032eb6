/*
 * Helpers for history entries: one picks a random logo color from a fixed palette, and the others
 * build the date label an entry is grouped under. Day comparison formats both times as
 * year-month-day in the default locale. Two times therefore match when they fall on the same
 * calendar date there, and a null day never matches.
 */
package com.quarenia.videodownloader.ui.history

import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.browser.adapter.ColorPalette
import com.quarenia.videodownloader.util.RandomUtils
import java.text.SimpleDateFormat
import java.util.Locale

object HistoryDateUtils {
    private val logoColors = longArrayOf(
            ColorPalette.colorBlue,
            ColorPalette.colorCoral,
            ColorPalette.colorAmber,
            ColorPalette.colorGreen,
            ColorPalette.colorTeal)

    fun randomLogoColor(): Int = logoColors[RandomUtils.nextRandomIndex()].toInt()

    fun isSameDay(today: Long, day: Long?): Boolean {
        if (day == null) return false
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val todayString = dateFormat.format(today)
        val dayString = dateFormat.format(day)
        return todayString == dayString
    }

    fun getDateLabel(info: HistoryInfo) = when {
        isSameDay(info.timeStamp, System.currentTimeMillis()) -> MainEntry.getInstance()!!.getString(R.string.videodownloader_history_date1)
        // Subtracting 86400000 milliseconds, one day, tests for the day before today. Any older
        // time is formatted with the pattern taken from the string resource.
        isSameDay(info.timeStamp, System.currentTimeMillis() - 86400000) -> MainEntry.getInstance()!!.getString(R.string.videodownloader_history_date2)
        else -> SimpleDateFormat(MainEntry.getInstance()!!.getString(R.string.videodownloader_history_date3), Locale.getDefault()).format(info.timeStamp)
    }
}
