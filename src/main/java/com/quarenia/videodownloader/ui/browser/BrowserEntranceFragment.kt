/*
 * Hosts the browser's grid of entrance tiles and sends user edits to BrowserEntrancePresenter. The
 * presenter calls back through the EntranceListView methods, which change the adapter's own list
 * and notify the grid. Delete mode is stored only as adapter.deleteMode, and presenter.setEditMode
 * switches it on or off. initView must run before any presenter callback, because those callbacks
 * dereference the adapter with !!. Results from the history screen and the permission request end
 * in openUrl or in starting the WhatsApp screen.
 */
package com.quarenia.videodownloader.ui.browser

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.view.GestureDetectorCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.base.fragment.AbsMvpFragment
import com.quarenia.videodownloader.ui.browser.adapter.EntranceAdapter
import com.quarenia.videodownloader.ui.browser.adapter.EntranceData
import com.quarenia.videodownloader.ui.history.HistoryActivity
import com.quarenia.videodownloader.ui.support.whatsapp.WhatsAppActivity
import com.quarenia.videodownloader.ui.widget.dialog.AddUnfixedEntranceDialog
import com.quarenia.videodownloader.ui.widget.support.GestureRecyclerView
import com.quarenia.videodownloader.ui.widget.support.ItemGestureListener

class BrowserEntranceFragment : AbsMvpFragment<BrowserEntrancePresenter>(), BackPressHandler, EntranceListView {
    private var adapter: EntranceAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    /**
     * Public so the companion's getDialog can return it; nothing in this class assigns it.
     */
    var dialog: AddUnfixedEntranceDialog? = null

    override fun createPresenter(context: Context) = BrowserEntrancePresenter(context)

    override fun getLayoutId() = R.layout.fragment_browser_entrance

    /**
     * Each of these getters looks the view up again on every access, so they only work between
     * view creation and onDestroyView; requireView throws outside that window.
     */
    private val open_setting get() = requireView().findViewById<View>(ViewIds.open_setting)
    private val open_history get() = requireView().findViewById<View>(ViewIds.open_history)
    private val entrance_recycler_view get() = requireView().findViewById<GestureRecyclerView>(ViewIds.entrance_recycler_view)
    private val fragment_browser_home_root get() = requireView().findViewById<View>(ViewIds.fragment_browser_home_root)

    override fun initView() {
        open_setting.setOnClickListener(AboutClickListener(this))
        open_history.setOnClickListener(HistoryClickListener(this))

        adapter = EntranceAdapter(this)

        entrance_recycler_view.setHasFixedSize(true)
        // The grid has four columns; EntranceSpanSizeLookup decides how many of them each item
        // covers.
        layoutManager = GridLayoutManager(MainEntry.getInstance(), 4)
        entrance_recycler_view.layoutManager = layoutManager
        layoutManager!!.spanSizeLookup = EntranceSpanSizeLookup(this)
        entrance_recycler_view.itemAnimator = DefaultItemAnimator()
        entrance_recycler_view.adapter = adapter
        // Loading starts only after the adapter is attached, since showEntries and the other
        // callbacks use adapter!!.
        presenter?.loadEntrances()

        // the gesture detector is created once, after a callback has been set
        val recyclerView = entrance_recycler_view
        recyclerView.refreshCallback = BrowserRefreshListener(this)
        // The guard keeps an existing detector, so calling initView again does not replace it.
        if (recyclerView.refreshCallback != null && recyclerView.gestureDetector == null) {
            recyclerView.gestureDetector = GestureDetectorCompat(recyclerView.context, ItemGestureListener())
        }
        fragment_browser_home_root.setOnTouchListener(TouchDismissListener(this))
    }

    override fun handleBackPress(): Boolean {
        // Back is consumed only while tiles show their delete state; returning false lets the
        // caller handle it as usual.
        if (adapter?.deleteMode == true) {
            presenter!!.setEditMode(false)
            return true
        }
        return false
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == HistoryActivity.requestCode && data != null) {
            openUrl(data.getStringExtra(HistoryActivity.getUrlKey()))
        }
    }

    override fun showEntries(datas: List<EntranceData>) {
        adapter!!.entrances.clear()
        // Entries are copied so that changing visibleDelete in updateRange alters the adapter's
        // copies, not the objects the presenter holds.
        adapter!!.entrances += datas.map { it.copy() }
        adapter!!.notifyDataSetChanged()
    }

    override fun insertEntrance(data: EntranceData, position: Int) {
        adapter!!.entrances.add(position, data)
        adapter!!.notifyItemInserted(position)
        // Positions after the insert have shifted. Inserting at 2 into what is now a 6-item list
        // rebinds items 2 to 5 (a count of 4).
        adapter!!.notifyItemRangeChanged(position, adapter!!.entrances.size - position)
    }

    override fun removeEntry(position: Int) {
        adapter!!.entrances.removeAt(position)
        adapter!!.notifyItemRemoved(position)
        // After removing index 2 from 6 items, 5 remain, so items 2 to 4 (a count of 3) are
        // rebound to refresh their positions.
        adapter!!.notifyItemRangeChanged(position, adapter!!.entrances.size - position)
    }

    override fun updateRange(start: Int, end: Int, visible: Boolean) {
        // The range is inclusive at both ends, so start 0 and end 3 changes four entries and
        // notifies a count of 4.
        for (i in start..end) {
            adapter!!.entrances[i].visibleDelete = visible
        }
        adapter!!.deleteMode = visible
        adapter!!.notifyItemRangeChanged(start, end - start + 1)
    }

    override fun showEmpty() {
        // Only the flag is cleared; no item is notified here.
        adapter!!.deleteMode = false
    }

    fun openUrl(url: String) {
        (parentFragment as BrowserMainFragment).loadUrl(url)
    }

    override fun resetHeadSearch() {
        adapter?.let {
            // Notifies only the first item with payload 3, so the adapter can do a partial bind of
            // that item.
            it.notifyItemChanged(0, 3)
        }
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reacts only when the first permission is granted and the request code is 1; every other
        // result is ignored.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                startActivity(Intent(context, WhatsAppActivity::class.java))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun enterDeleteMode() {
        presenter?.setEditMode(true)
    }

    fun deleteEntrance(position: Int) {
        presenter?.let {
            // The position indexes presenter.entrances. The removed object is then also removed
            // from savedEntrances, the list is saved, and only then is the view told to drop that
            // row.
            it.savedEntrances!!.remove(it.entrances.removeAt(position))
            BrowserEntrancePresenter.saveEntrances(it.savedEntrances!!)
            it.view?.removeEntry(position)
            // Leaves edit mode once no saved entrance remains, so an empty grid never stays in
            // delete mode.
            if (it.savedEntrances!!.size == 0) {
                it.setEditMode(false)
            }
        }
    }

    fun exitDeleteMode() {
        presenter?.setEditMode(false)
    }

    companion object {
        fun getInstance(): BrowserEntranceFragment = BrowserEntranceFragment()

        /**
         * Same check as handleBackPress, but adapter!! and presenter!! throw if initView has not
         * run.
         */
        fun closeSelectionMode(fragment: BrowserEntranceFragment): Boolean {
            if (fragment.adapter!!.deleteMode) {
                fragment.presenter!!.setEditMode(false)
                return true
            } else {
                return false
            }
        }

        fun getAdapter(fragment: BrowserEntranceFragment): EntranceAdapter? {
            return fragment.adapter
        }

        fun getPresenter(fragment: BrowserEntranceFragment): BrowserEntrancePresenter? {
            return fragment.presenter
        }

        fun getDialog(fragment: BrowserEntranceFragment): AddUnfixedEntranceDialog? {
            return fragment.dialog
        }
    }
}
