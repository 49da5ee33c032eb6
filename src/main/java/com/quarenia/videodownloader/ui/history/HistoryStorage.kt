/*
 * Persists the history list as one Gson JSON string under a single UiPreferences key; loading
 * returns an empty list when nothing is stored.
 */
package com.quarenia.videodownloader.ui.history

import com.google.gson.Gson
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.util.log.Logger

object HistoryStorage {

    fun loadHistoryInfos(): ArrayList<HistoryInfo> {
        val savedState = UiPreferences.getInstance().getString("VIDEO_DOWNLOAD_HISTORY_INFOS", "")!!
        // Logs the saved string split at each brace, for debugging only.
        for (info in savedState.split("{")) {
            Logger.logDebug("fetchHistoryInfos", "info -> $info")
        }
        if (savedState.isNotEmpty()) {
            // HistoryInfoListType supplies the generic type.
            return Gson().fromJson(savedState, HistoryInfoListType().type)
        }
        return ArrayList()
    }

    fun saveHistoryInfos(infos: ArrayList<HistoryInfo>) {
        Logger.logDebug("storeHistoryInfos", "infos -> $infos")
        UiPreferences.getInstance().putString("VIDEO_DOWNLOAD_HISTORY_INFOS", Gson().toJson(infos))
    }

}
