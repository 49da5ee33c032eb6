/*
 * Builds the ordered list of browser entry cards: a header, ten built-in sites, custom entries
 * restored from JSON in UiPreferences, and a trailing add card. loadEntrances rebuilds that list,
 * shows it and registers a local broadcast receiver, which onDestroy unregisters. addEntrance
 * inserts a custom entry just before the add card and persists the custom-only list. setEditMode
 * toggles delete badges on custom entries, and a back press leaves edit mode before anything else.
 * entrances and savedEntrances hold the same custom EntranceData objects, so a flag set through
 * one list is seen through the other.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.Context
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.Gson
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.base.presenter.BasePresenter
import com.quarenia.videodownloader.ui.browser.adapter.BuiltInEntrance
import com.quarenia.videodownloader.ui.browser.adapter.ColorPalette
import com.quarenia.videodownloader.ui.browser.adapter.EntranceData
import com.quarenia.videodownloader.ui.browser.adapter.EntranceKind
import com.quarenia.videodownloader.ui.browser.adapter.EntranceState
import com.quarenia.videodownloader.ui.browser.adapter.ViewTypes
import com.quarenia.videodownloader.util.RandomUtils

class BrowserEntrancePresenter(context: Context) : BasePresenter<EntranceListView>(context) {
    /**
     * Index arguments passed to the view refer to positions in this list: header at 0, built-ins
     * at 1–10, custom entries from 11, add card last.
     */
    internal val entrances = ArrayList<EntranceData>()
    /**
     * Only the custom entries, which is the list that gets persisted; it is null until
     * loadEntrances runs, and addEntrance dereferences it with !!, so loadEntrances must come
     * first.
     */
    internal var savedEntrances: ArrayList<EntranceData>? = null
    private var inEditMode: Boolean = false

    override fun onDestroy() {
        // Any failure here, including a null app context hitting the !!, is ignored so
        // super.onDestroy still runs.
        try {
            val application = MainEntry.getAppContext()!!
            LocalBroadcastManager.getInstance(application).unregisterReceiver(entranceAddReceiver)
        } catch (ignore: Exception) {
        }

        super.onDestroy()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (!visible) {
            view?.resetHeadSearch()
        }
    }

    fun loadEntrances() {
        entrances.clear()
        // An empty stored string means nothing has been saved yet, which gives an empty custom
        // list.
        val jsonData = UiPreferences.getInstance().getString("BROWSER_ENTRANCE_INFOS", "")!!
        if (jsonData.isNotEmpty()) {
            // Gson needs the TypeToken subclass to keep the element type of the generic list.
            savedEntrances = Gson().fromJson<ArrayList<EntranceData>>(jsonData, EntranceListTypeToken().type)
        } else {
            savedEntrances = ArrayList()
        }
        // Restored entries start with their delete badges hidden.
        clearVisibleDelete()

        entrances.add(EntranceData(state = EntranceState(ViewTypes.headViewType)))
        entrances.add(EntranceData(getString(R.string.video_down_facebook)!!, R.drawable.ic_vd_icon_browser_card_fb, "https://m.facebook.com/", EntranceState(entranceType = EntranceKind.builtIn, fixedType = BuiltInEntrance.facebook)))
        entrances.add(EntranceData(getString(R.string.video_down_instagram), R.drawable.vd_icon_browser_card_ins, "https://www.instagram.com/", EntranceState(entranceType = EntranceKind.builtIn, fixedType = BuiltInEntrance.instagram)))
        entrances.add(EntranceData(getString(R.string.video_down_twitter), R.drawable.vd_icon_browser_card_tw, "https://mobile.twitter.com/", EntranceState(entranceType = EntranceKind.builtIn, fixedType = BuiltInEntrance.twitter)))
        entrances.add(EntranceData(getString(R.string.video_down_tumblr), R.drawable.vd_icon_browser_card_tb, "https://www.tumblr.com", EntranceState(entranceType = EntranceKind.builtIn, fixedType = BuiltInEntrance.tumblr)))
        // WhatsApp is the only built-in site with no URL.
        entrances.add(EntranceData(getString(R.string.video_down_whatsapp), R.drawable.vd_logo_browser_whatsapp, null, EntranceState(entranceType = EntranceKind.builtIn, fixedType = BuiltInEntrance.whatsapp)))
        entrances.add(EntranceData(getString(R.string.video_down_dailymotion), R.drawable.vd_logo_browser_dailymotion, "https://www.dailymotion.com", EntranceState(entranceType = EntranceKind.builtIn, fixedType = BuiltInEntrance.dailymotion)))
        entrances.add(EntranceData(getString(R.string.video_down_vimeo), R.drawable.vd_logo_browser_vimeo, "https://vimeo.com/", EntranceState(entranceType = EntranceKind.builtIn, fixedType = BuiltInEntrance.vimeo)))
        entrances.add(EntranceData(getString(R.string.video_down_ted), R.drawable.vd_icon_browser_card_ted, "https://www.ted.com", EntranceState(entranceType = EntranceKind.builtIn, fixedType = BuiltInEntrance.ted)))
        entrances.add(EntranceData(getString(R.string.video_down_9gag), R.drawable.vd_icon_browser_card_9gag, "https://m.9gag.com", EntranceState(entranceType = EntranceKind.builtIn, fixedType = BuiltInEntrance.nineGag)))
        entrances.add(EntranceData(getString(R.string.video_down_liveleak), R.drawable.vd_logo_browser_livekeak, "https://www.liveleak.com/", EntranceState(entranceType = EntranceKind.builtIn, fixedType = BuiltInEntrance.liveleak)))
        // With n saved entries, they take indices 11 to 10+n and the add card lands at 11+n.
        entrances.addAll(savedEntrances!!)
        entrances.add(EntranceData(getString(R.string.videodownloader_browse_add), R.drawable.ic_vd_icon_browser_icon_add, null, EntranceState(entranceType = EntranceKind.builtIn, fixedType = BuiltInEntrance.add)))
        view?.showEntries(entrances)

        val intentFilter = IntentFilter()
        intentFilter.addAction("action_add_entrance")
        LocalBroadcastManager.getInstance(MainEntry.getAppContext()!!).registerReceiver(entranceAddReceiver, intentFilter)
    }

    fun setEditMode(editMode: Boolean) {
        inEditMode = editMode
        // Zero doubles as "no custom entry found", since index 0 always holds the header. For
        // example, custom entries at 11 and 12 in a 14-item list give the range 11 to 12, because
        // size-2 is the last index before the add card.
        var firstPos = 0

        for (i in entrances.indices) {
            if (entrances[i].state.entranceType == EntranceKind.custom) {
                if (firstPos == 0) {
                    firstPos = i
                }
                entrances[i].visibleDelete = editMode
            }
        }

        if (firstPos > 0) {
            view?.updateRange(firstPos, entrances.size - 2, editMode)
        } else {
            view?.showEmpty()
        }

    }

    /**
     * In edit mode a back press only leaves edit mode and is reported as handled.
     */
    override fun handleBackPressed(): Boolean {
        if (inEditMode) {
            setEditMode(false)
            return true
        }
        return super.handleBackPressed()
    }

    fun addEntrance(name: String, uri: String, color: Long) {
        var color = color
        // RESERVED_COLOR means no color was chosen, so one of the default palette colors is picked
        // at random.
        if (color == RESERVED_COLOR) {
            color = DEFAULT_COLORS[RandomUtils.nextRandomIndex()]
        }

        val entranceData = EntranceData(name, null, uri, EntranceState(
            entranceType = EntranceKind.custom,
            unfixedColor = color
        ))

        // Inserts before the add card: in a 12-item list, the new entry goes to 11 and the add
        // card moves to 12.
        val index = entrances.size - 1
        entrances.add(index, entranceData)
        savedEntrances!!.add(entranceData)

        view?.insertEntrance(entranceData, index)

        // Rewrites the whole stored custom list, not just the new entry.
        saveEntrances(savedEntrances!!)
    }

    private fun clearVisibleDelete() {
        // A null list makes the method return immediately.
        for (entranceData in savedEntrances ?: return) {
            entranceData.visibleDelete = false
        }
    }

    companion object {
        private val RESERVED_COLOR = Long.MAX_VALUE

        /**
         * Writes under the same key that loadEntrances reads from.
         */
        fun saveEntrances(entries: ArrayList<EntranceData>) {
            val json = Gson().toJson(entries)
            UiPreferences.getInstance().putString("BROWSER_ENTRANCE_INFOS", json)
        }
    }

    private val entranceAddReceiver = EntranceAddReceiver(this)

    /**
     * Colors used when addEntrance receives RESERVED_COLOR.
     */
    private val DEFAULT_COLORS = longArrayOf(ColorPalette.colorBlue, ColorPalette.colorCoral, ColorPalette.colorAmber, ColorPalette.colorGreen, ColorPalette.colorTeal)
}
