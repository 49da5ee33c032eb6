package com.quarenia.videodownloader.ui.browser.adapter

import android.content.Intent
import android.view.View
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.ui.support.whatsapp.WhatsAppActivity
import com.quarenia.videodownloader.ui.widget.dialog.AddUnfixedEntranceDialog
import com.quarenia.videodownloader.util.permission.PermissionHelper

/**
 * Tap handler for a shortcut tile. Unless it returns early, every tap ends with an analytics call.
 */
internal class ShortcutClickListener(private val viewHolder: EntranceViewHolder, private val entrance: EntranceData) : View.OnClickListener {

    private val adapter: EntranceAdapter
        get() = viewHolder.adapter

    override fun onClick(v: View) {
        when (entrance.state.entranceType) {
            PayloadType.PAYLOAD_FIXED -> {
                // In delete mode, a tap on a fixed tile only leaves delete mode. The early return
                // also skips the analytics call.
                if (adapter.deleteMode) {
                    adapter.setDeleteMode(false)
                    return
                }
                when (entrance.state.fixedType) {
                    EntranceKind.ENTRANCE_KIND_7 -> {
                        adapter.hideHeadSearch()
                        val fragment = adapter.fragment
                        AnalyticsReporter.logEvent("Table_shortcut_add", AnalyticsReporter.commonParams())
                        // The dialog is built once and cached on the fragment, so later taps reuse
                        // it with the same listener.
                        if (fragment.addEntranceDialog == null) {
                            fragment.addEntranceDialog = AddUnfixedEntranceDialog(fragment.activity!!)
                            fragment.addEntranceDialog!!.setCanceledOnTouchOutside(false)
                            fragment.addEntranceDialog!!.onAddListener = { title, url -> fragment.addUnfixedEntrance(title, url) }
                        }
                        fragment.addEntranceDialog!!.show()
                    }
                    EntranceKind.ENTRANCE_KIND_3 -> {
                        adapter.hideHeadSearch()
                        val fragment = adapter.fragment
                        // The activity starts only when checkPermissions returns true. The new tag
                        // is cleared either way.
                        if (PermissionHelper.checkPermissions(fragment, fragment.activity!!, 1)) {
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
            PayloadType.PAYLOAD_UNFIXED -> {
                // In delete mode an unfixed tile does not open, but the tap is still logged below.
                if (!adapter.deleteMode) {
                    adapter.showHeadSearch()
                    adapter.openUrl(entrance.url!!)
                }
            }
        }

        EntranceViewHolder.trackEntranceSelection(entrance.state.fixedType)
    }
}
