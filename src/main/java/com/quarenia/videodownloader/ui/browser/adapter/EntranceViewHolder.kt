/*
 * Binds one shortcut tile in the entrance list. A built-in tile shows its resource icon; a custom
 * tile shows a letter, taken from its URL's host, on a colored background. It also shows a "new"
 * tag for three built-in kinds until updateNewTagVisibility stores that kind's preference flag.
 * The click, long-click and delete listeners hold this holder and the bound data, and reach the
 * adapter through it. The companion turns a fixed type into the code sent to analytics.
 */
package com.quarenia.videodownloader.ui.browser.adapter

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.ui.base.adapter.AbsViewHolder

class EntranceViewHolder(itemView: View, val adapter: EntranceAdapter) : AbsViewHolder(itemView) {

    /**
     * Listeners are replaced on every bind, so each one acts on the data and position of the
     * latest bind only.
     */
    fun bind(position: Int, data: EntranceData) {
        itemView.setOnClickListener(ShortcutClickListener(this, data))
        itemView.setOnLongClickListener(ShortcutLongClickListener(this, data))
        val delView = itemView.findViewById<ImageView>(R.id.delete)
        delView.setOnClickListener(ShortcutDeleteClickListener(this, data, position))

        // For non-custom tiles, a null icon leaves both the icon and the letter layout visibility
        // as they were, and the delete button is always hidden.
        if (data.state.entranceType != EntranceKind.custom) {
            val icon = data.icon
            if (icon != null) {
                itemView.findViewById<FrameLayout>(R.id.unfixed_layout).visibility = View.GONE
                val iconView = itemView.findViewById<ImageView>(R.id.entrance_icon)
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(icon)
            }
            delView.visibility = View.GONE
        } else {

            var host: String?
            val url = data.url!!
            if (url.startsWith("https://") || url.startsWith("http://")) {
                val uri = Uri.parse(url)
                host = uri.host
                if (TextUtils.isEmpty(host)) {
                    host = url.replace("https://", "").replace("http://", "")
                }
            } else {
                host = url
            }
            val hostSplit = host!!.split(".")
            val text = if (hostSplit.size > 1) hostSplit[hostSplit.size - 2] else hostSplit[0]
            val hostSubName = if (TextUtils.isEmpty(text)) 'U' else text[0].uppercaseChar()
            val iconView = itemView.findViewById<ImageView>(R.id.entrance_icon)
            iconView.visibility = View.GONE
            itemView.findViewById<FrameLayout>(R.id.unfixed_layout).visibility = View.VISIBLE
            val textView = itemView.findViewById<TextView>(R.id.host_sub_name)
            textView.text = hostSubName.toString()
            val bg = itemView.findViewById<View>(R.id.unfixed_bg)
            (bg.background.mutate() as GradientDrawable).setColor(data.state.unfixedColor!!.toInt())
            // Only custom tiles can show the delete button, and only while visibleDelete is set.
            delView.visibility = if (data.visibleDelete)
                View.VISIBLE
            else
                View.GONE
        }
        val titleView = itemView.findViewById<TextView>(R.id.entrance_title)
        titleView.text = data.title
        val newTagVisible: Boolean
        // Only Twitter, Tumblr and WhatsApp can show the "new" tag, and only until
        // updateNewTagVisibility stores their flag.
        when (data.state.fixedType) {
            BuiltInEntrance.twitter -> {
                val uiPreferences = UiPreferences.getInstance()
                // These preference keys must match the ones written in updateNewTagVisibility, or
                // the tag would never hide.
                val newTagShowed = uiPreferences.getBoolean("TWITTER_NEW_TAG_SHOWED", false)
                newTagVisible = !newTagShowed
            }
            BuiltInEntrance.tumblr -> {
                val uiPreferences = UiPreferences.getInstance()
                val newTagShowed = uiPreferences.getBoolean("TUMBLR_NEW_TAG_SHOWED", false)
                newTagVisible = !newTagShowed
            }
            BuiltInEntrance.whatsapp -> {
                val uiPreferences = UiPreferences.getInstance()
                val newTagShowed = uiPreferences.getBoolean("WHATSAPP_NEW_TAG_SHOWED", false)
                newTagVisible = !newTagShowed
            }
            else -> newTagVisible = false
        }

        if (newTagVisible) {
            val newTagTextView = itemView.findViewById<TextView>(R.id.entrance_title_new_tag)
            newTagTextView.visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.entrance_title_new_tag).visibility = View.GONE
        }
    }

    /**
     * Stores the "shown" flag for the given kind and hides the tag at once, without a rebind. Null
     * or any other kind does nothing.
     */
    fun updateNewTagVisibility(entranceKind: Int?) {
        when (entranceKind) {
            BuiltInEntrance.twitter -> {
                val uiPreferences = UiPreferences.getInstance()
                uiPreferences.putBoolean("TWITTER_NEW_TAG_SHOWED", true)
                itemView.findViewById<TextView>(R.id.entrance_title_new_tag).visibility = View.GONE
            }
            BuiltInEntrance.tumblr -> {
                val uiPreferences = UiPreferences.getInstance()
                uiPreferences.putBoolean("TUMBLR_NEW_TAG_SHOWED", true)
                itemView.findViewById<TextView>(R.id.entrance_title_new_tag).visibility = View.GONE
            }
            BuiltInEntrance.whatsapp -> {
                val uiPreferences = UiPreferences.getInstance()
                uiPreferences.putBoolean("WHATSAPP_NEW_TAG_SHOWED", true)
                itemView.findViewById<TextView>(R.id.entrance_title_new_tag).visibility = View.GONE
            }
        }
    }

    companion object {

        // Maps the fixed entrance type to the icon code reported to analytics.
        fun trackEntranceSelection(entranceKind: Int?) {
            // Report codes are not the kind numbers: Twitter (8) reports 6 and LiveLeak (6) reports
            // 10. Null or unmatched kinds report 99.
            when (entranceKind) {
                BuiltInEntrance.facebook -> AnalyticsReporter.logTableIconClick(1)
                BuiltInEntrance.instagram -> AnalyticsReporter.logTableIconClick(2)
                BuiltInEntrance.whatsapp -> AnalyticsReporter.logTableIconClick(3)
                BuiltInEntrance.dailymotion -> AnalyticsReporter.logTableIconClick(4)
                BuiltInEntrance.vimeo -> AnalyticsReporter.logTableIconClick(5)
                BuiltInEntrance.twitter -> AnalyticsReporter.logTableIconClick(6)
                BuiltInEntrance.tumblr -> AnalyticsReporter.logTableIconClick(7)
                BuiltInEntrance.ted -> AnalyticsReporter.logTableIconClick(8)
                BuiltInEntrance.nineGag -> AnalyticsReporter.logTableIconClick(9)
                BuiltInEntrance.liveleak -> AnalyticsReporter.logTableIconClick(10)
                else -> AnalyticsReporter.logTableIconClick(99)
            }
        }
    }
}
