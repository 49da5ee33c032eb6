/*
 * Drives the history RecyclerView from displayItems, a flat list in which title rows have an empty
 * url and head each date group. Titles use view type 0 and entry rows use 1. Entries whose date
 * label is in expandedNames use 2 and get an empty placeholder view. Clicking a title calls
 * toggleExpanded with its name, and the constructing context also receives the row clicks through
 * HistoryCallbacks. bindHostLogo draws the letter badge of each entry row.
 */
package com.quarenia.videodownloader.ui.history

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.ui.base.adapter.AbsAdapter

class HistoryAdapter(ctx: Context, internal val historyInfos: ArrayList<HistoryInfo>) : AbsAdapter<RecyclerView.ViewHolder>(ctx) {

    internal var titleViewType = 0
    /**
     * Highest position at which a title has been bound; TitleViewHolder shows its bottom line only
     * at this position.
     */
    internal var lastTitlePosition = 0
    private val context: Context
    internal val callback: HistoryCallbacks
    /**
     * Names of date groups toggled by title clicks; a title's name equals the date label that
     * getType computes for the entries under it.
     */
    internal val expandedNames = HashSet<String>()
    internal val displayItems: ArrayList<HistoryInfo>

    /** Toggles the expanded state of a date group; returns true when it is now expanded. */
    fun toggleExpanded(titleName: String): Boolean {
        var isExpand = false
        if (expandedNames.contains(titleName)) {
            expandedNames.remove(titleName)
        } else {
            isExpand = true
            expandedNames.add(titleName)
        }
        // Each entry of the toggled group changes view type, so the whole list is rebound.
        notifyDataSetChanged()
        return isExpand
    }

    /** Title rows have an empty url; entries of an expanded group use the empty view type 2. */
    fun getType(i: Int): Int {
        // An entry with date label L gets type 2 while L is in expandedNames and 1 otherwise; a
        // title gets titleViewType.
        if (displayItems[i].url != "") {
            if (expandedNames.contains(HistoryDateUtils.getDateLabel(displayItems[i]))) {
                return 2
            }
            return 1
        }
        return titleViewType
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int
    ) {
        (holder as HistoryItemViewHolder<Any>).apply {
            // Only raised here, and set before bind so that the holder being bound can compare its
            // own position.
            if (getType(i) == titleViewType && i > lastTitlePosition) {
                lastTitlePosition = i
            }
            bind(displayItems[i])
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder? {
        return if (i == titleViewType) {
            val inflate = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_history_title, viewGroup, false)
            TitleViewHolder(this, inflate)
        } else if (i == 2) {
            EmptyViewHolder(View(viewGroup.context))
        } else {
            val inflate = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_history_item, viewGroup, false)
            ItemViewHolder(this, inflate)
        }
    }

    override fun getItemCount(): Int {
        return displayItems.size
    }

    override fun getItemViewType(i: Int): Int {
        return getType(i)
    }

    init {
        // ctx must implement HistoryCallbacks, otherwise construction throws ClassCastException.
        this.callback = ctx as HistoryCallbacks
        this.context = ctx
        // displayItems is the same list object as historyInfos, not a copy.
        this.displayItems = historyInfos
    }

    companion object {

        /** Shows the upper-cased first letter of the host's second-level name on a colored background. */
        fun bindHostLogo(itemView: View, item: HistoryInfo) {
            // Urls with an http or https scheme are reduced to their host, or have the scheme
            // prefix cut off when parsing yields no host; other urls are used whole.
            var host = item.url
            run {
                if (host!!.startsWith("https://") || host!!.startsWith("http://")) {
                    val uri = Uri.parse(host)
                    host = uri.host
                    if (TextUtils.isEmpty(host)) {
                        host = item.url!!.replace("https://", "").replace("http://", "")
                    }
                }
            }
            val subname: CharSequence
            val split = host!!.split(".")
            run {
                // Picks the second-to-last part: host a.b.c splits into [a, b, c] and gives b,
                // while a single part is used as it is.
                val substring =
                    split[if (split.size > 1) split.size - 2 else 0]

                val initial: Char
                // An empty part, as an empty host gives, falls back to U.
                if (TextUtils.isEmpty(substring)) {
                    initial = 'U'
                } else {
                    initial = substring.get(0)
                }
                subname = initial.uppercaseChar().toString()
            }
            val hostIcon = itemView.findViewById<ImageView>(ViewIds.entrance_icon)
            hostIcon.visibility = View.GONE
            val unfixedLayout = itemView.findViewById<FrameLayout>(ViewIds.unfixed_layout)
            unfixedLayout.visibility = View.VISIBLE
            val hostSubName = itemView.findViewById<TextView>(ViewIds.host_sub_name)
            hostSubName.text = subname
            // The badge background must be a GradientDrawable; it is tinted with the entry's
            // logoColor.
            val unfixedBg = itemView.findViewById<View>(ViewIds.unfixed_bg)
            (unfixedBg.background as GradientDrawable).setColor(item.logoColor)
        }
    }
}
