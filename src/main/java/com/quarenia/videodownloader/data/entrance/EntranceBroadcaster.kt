/*
 * Sends an in-process broadcast with action "action_add_entrance" carrying a name, URL and color
 * as extras, for LocalBroadcastManager receivers. MainEntry's app context must be non-null, or the
 * !! throws before sending.
 */
package com.quarenia.videodownloader.data.entrance

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.quarenia.videodownloader.entry.MainEntry

object EntranceBroadcaster {
    fun sendAddEntrance(name: String, url: String, color: Long) {
        val intent = Intent()
        intent.action = "action_add_entrance"
        intent.putExtra("params_name", name)
        intent.putExtra("params_url", url)
        intent.putExtra("params_color", color)
        LocalBroadcastManager.getInstance(MainEntry.getAppContext()!!).sendBroadcast(intent)
    }
}
