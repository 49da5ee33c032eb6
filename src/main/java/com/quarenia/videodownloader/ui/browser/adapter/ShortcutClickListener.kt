/*
 * Handles a tap on a shortcut tile. A built-in tap first leaves delete mode if it is on; otherwise
 * it opens the add dialog, the WhatsApp screen, or the tile's URL. A custom tap opens its URL
 * unless delete mode is on. Every path except the early delete-mode return ends by reporting the
 * fixed type to analytics. Custom tiles report their fixedType as well, which falls to code 99
 * when it is null or unmatched.
 */
package com.quarenia.videodownloader.ui.browser.adapter

import android.content.Intent
import android.view.View
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.ui.support.whatsapp.WhatsAppActivity
import com.quarenia.videodownloader.ui.widget.dialog.AddUnfixedEntranceDialog
import com.quarenia.videodownloader.ui.browser.AddEntranceCallback
import com.quarenia.videodownloader.util.permission.PermissionHolder.StoragePermission

internal class ShortcutClickListener(private val viewHolder: EntranceViewHolder, private val entrance: EntranceData) : View.OnClickListener {

    /**
     * Read through the holder on each use, so the adapter always matches the holder's.
     */
    private val adapter: EntranceAdapter
        get() = viewHolder.adapter

    override fun onClick(v: View) {
        when (entrance.state.entranceType) {
            EntranceKind.builtIn -> {
                if (adapter.deleteMode) {
                    adapter.updateDeleteMode(false)
                    // Returning here skips the analytics report, so leaving delete mode is not
                    // counted as a selection.
                    return
                }
                when (entrance.state.fixedType) {
                    BuiltInEntrance.add -> {
                        adapter.hideHeadSearch()
                        val fragment = adapter.entranceFragment
                        AnalyticsReporter.logEvent("Table_shortcut_add", AnalyticsReporter.buildCommonParams())
                        // The dialog is built once, kept on the fragment, and reused on later taps
                        // with the same confirm callback.
                        if (fragment.dialog == null) {
                            fragment.dialog = AddUnfixedEntranceDialog(fragment.activity!!)
                            fragment.dialog!!.setCanceledOnTouchOutside(false)
                            fragment.dialog!!.confirmListener = AddEntranceCallback(fragment)
                        }
                        fragment.dialog!!.show()
                    }
                    BuiltInEntrance.whatsapp -> {
                        adapter.hideHeadSearch()
                        val fragment = adapter.entranceFragment
                        // The WhatsApp screen opens only when the storage check passes, using
                        // request code 1. The new tag is cleared either way.
                        if (StoragePermission.checkStoragePermission(fragment, fragment.activity!!, 1)) {
                            fragment.startActivity(Intent(fragment.context, WhatsAppActivity::class.java))
                        }
                        viewHolder.updateNewTagVisibility(entrance.state.fixedType)
                    }
                    else -> {
                        adapter.showHeadSearch()
                        adapter.openUrl(entrance.url!!)
                        viewHolder.updateNewTagVisibility(entrance.state.fixedType)
                    }
                }
            }
            EntranceKind.custom -> {
                // In delete mode a tap on a custom tile opens nothing, but it is still reported
                // below.
                if (!adapter.deleteMode) {
                    adapter.showHeadSearch()
                    adapter.openUrl(entrance.url!!)
                }
            }
        }

        EntranceViewHolder.trackEntranceSelection(entrance.state.fixedType)
    }
}
