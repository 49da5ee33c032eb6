/*
 * Adds an entry to the given presenter from an add-entrance broadcast that carries a name, URL and
 * color, then shows a success toast.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.receiver.AbsBroadcastReceiver

class EntranceAddReceiver(private val presenter: BrowserEntrancePresenter) : AbsBroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Null intents and intents with any other action are ignored.
        if (!(null == intent || "action_add_entrance" != intent.action)) {
            val name = intent.extras.getString("params_name", null)
            val url = intent.extras.getString("params_url", null)
            // A missing color extra reads as 0.
            val color = intent.extras.getLong("params_color", 0)
            // Name and URL must both be present; otherwise the broadcast is dropped and no toast
            // is shown.
            if (!(null == name || null == url)) {
                presenter.addEntrance(name, url, color)
                Toast.makeText(MainEntry.getInstance()!!.applicationContext,
                        R.string.videodownloader_tab_toast_success,
                        Toast.LENGTH_SHORT).show()
            }
        }
    }

}
