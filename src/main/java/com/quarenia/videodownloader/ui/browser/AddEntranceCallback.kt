/*
 * Handles the name and address entered in the add-shortcut dialog. If no domain can be taken from
 * the address, the dialog's error text is shown and the address field is cleared. Otherwise an
 * analytics event is logged, the entry is added under the domain and the dialog is closed.
 */
package com.quarenia.videodownloader.ui.browser

import android.view.View
import android.widget.TextView
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.util.StringUtils
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.ui.widget.CommonClearEditText

class AddEntranceCallback(private val fragment: BrowserEntranceFragment) : (String, String) -> Unit {
    override fun invoke(name: String, uri: String) {
        // This throws if the fragment has no presenter, even before the address is checked.
        val presenter = BrowserEntranceFragment.getPresenter(fragment)!!
        val domain = StringUtils.getDomainName(uri)
        if (domain == null) {
            val dialog = fragment.dialog!!
            dialog.findViewById<TextView>(ViewIds.error).setVisibility(View.VISIBLE)
            dialog.findViewById<CommonClearEditText>(ViewIds.uri).clearText()
        } else {
            AnalyticsReporter.logEvent("Table_shortcut_add_success",
                    AnalyticsReporter.buildCommonParams())
            // Long.MAX_VALUE goes in the slot where EntranceAddReceiver passes the color extra.
            presenter.addEntrance(name, domain, Long.MAX_VALUE)
            fragment.dialog!!.dismiss()
        }
    }

}
