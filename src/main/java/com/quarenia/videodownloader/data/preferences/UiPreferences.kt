/*
 * Preference store backed by an MMKV instance with ID "ui_preferences", used through the
 * SharedPreferences API inherited from PrefsBase. Callers reach the single instance through
 * getInstance. The play URL list is kept as Gson JSON under "PLAY_URL_LIST": playUrlList parses it
 * and savePlayUrlList overwrites it whole.
 */
package com.quarenia.videodownloader.data.preferences

import android.content.SharedPreferences
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.util.ArrayList

class UiPreferences internal constructor() : PrefsBase() {
    override val preferences: SharedPreferences = MMKV.mmkvWithID("ui_preferences")

    val playUrlList: ArrayList<String>
        get() {
            val listJson = playUrlListJson
            val urlList: ArrayList<String>
            // An empty string, the default, means no list was saved and gives a new empty list.
            if (listJson!!.isNotEmpty()) {
                val gson = Gson()
                urlList = gson.fromJson(listJson, StringListType().type)
            } else urlList = ArrayList()
            return urlList
        }

    private val playUrlListJson: String?
        get() = getString("PLAY_URL_LIST", "")

    companion object {
        // Taken from the holder once, so every caller shares one MMKV-backed object.
        private val instance = UiPreferencesHolder.uiPreferences

        fun getInstance(): UiPreferences {
            return instance
        }

        fun savePlayUrlList(urlListArray: ArrayList<String>) {
            val prefs = getInstance()
            val gson = Gson()
            val videoUrlListJson = gson.toJson(urlListArray)
            prefs.putString("PLAY_URL_LIST", videoUrlListJson)
        }
    }
}
