/*
 * Shows the stored browsing history in a RecyclerView with a sticky date bar, and lets the user
 * open, delete or clear entries. The presenter owns the list (items) and the pending deletions
 * (removedInfos), and calls back into this activity through HistoryView to refresh rows and the
 * empty state. Picking an entry finishes with RESULT_OK and the URL in an intent extra, while back
 * returns RESULT_CANCELED. Deletions reach storage only in onStop. initView must run before any
 * list refresh, because the date-bar helpers dereference adapter with !!.
 */
package com.quarenia.videodownloader.ui.history

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.util.view.BitmapTarget
import com.quarenia.videodownloader.ui.base.activity.AbsMvpActivity
import com.quarenia.videodownloader.ui.widget.popup.PopupDataBean
import com.quarenia.videodownloader.ui.widget.popup.PopupMenu

class HistoryActivity : AbsMvpActivity<HistoryPresenter>(), HistoryCallbacks, HistoryView {

    internal var adapter: HistoryAdapter? = null

    companion object {
        fun getPresenter(mContext: HistoryActivity?): HistoryPresenter = mContext?.presenter as HistoryPresenter

        /**
         * Extra key under which onUrlSelected returns the chosen URL.
         */
        private var historyUrlKey = "history_url"

        val requestCode = 1

        fun getUrlKey(): String {
            return historyUrlKey
        }

        /**
         * The negative button has no listener, so it only closes the dialog. The positive button
         * hands the activity to ClearConfirmListener, so a null activity throws here.
         */
        fun showDeleteDialog(mContext: HistoryActivity?) {
            AlertDialog.Builder(mContext)
                .setMessage(mContext?.getString(R.string.videodownloader_history_deldlg_text))
                .setNegativeButton(mContext?.getString(R.string.videodownloader_history_deldlg_btn1), null)
                .setPositiveButton(mContext?.getString(R.string.videodownloader_history_deldlg_btn2), ClearConfirmListener(mContext!!))
                .create().show()
        }
    }

    override fun createPresenter(context: Context): HistoryPresenter = HistoryPresenter(context)

    override fun getLayoutId(): Int = R.layout.activity_history

    override fun initView() {
        findViewById<RecyclerView>(ViewIds.history_list).layoutManager = LinearLayoutManager(this)
        // Both presenter calls run before the adapter is built, so the adapter receives
        // presenter.items as it stands after loadHistory.
        presenter.apply {
            loadHistory()
            updateEmptyState()
        }
        adapter = HistoryAdapter(this, presenter.items)
        findViewById<RecyclerView>(ViewIds.history_list).adapter = adapter
        // The date bar starts with the first entry's name, or stays unchanged when the list is
        // empty. The attach and scroll listeners keep it in step with the list after that.
        StickyDateHeader(findViewById(ViewIds.history_list), findViewById(ViewIds.history_top_date_layout)).apply {
            if (adapter.historyInfos.size != 0) {
                dateText.text = adapter.historyInfos[0].name
            }
            recyclerView.addOnChildAttachStateChangeListener(HeaderAttachListener(this))
            recyclerView.addOnScrollListener(HeaderScrollListener(this))
        }
        // Must follow the adapter assignment above, since updateDateHeaderVisibility dereferences
        // adapter with !!.
        updateDateHeaderVisibility()
    }


    /**
     * Shows and wires the back and delete-all icons in the shared title bar. A tap on the sticky
     * date bar goes to DateToggleClickListener.
     */
    override fun initData() {
        findViewById<ImageView>(ViewIds.common_left_img).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.common_left_img).setOnClickListener(BackClickListener(this))
        findViewById<ImageView>(ViewIds.common_right_img).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.common_right_img).setOnClickListener(DeleteAllClickListener(this))
        findViewById<TextView>(ViewIds.common_title).text = getString(R.string.videodownloader_history_title)
        findViewById<FrameLayout>(ViewIds.history_top_date_layout).setOnClickListener(DateToggleClickListener(this))
    }

    /**
     * Removes every entry in removedInfos from the stored list and saves the rest. Removal goes by
     * data class equality, so all fields, timeStamp included, must match.
     */
    override fun onStop() {
        presenter.let {

            // Reloads from storage rather than writing presenter.items back, so only the listed
            // removals change what is stored. List.remove drops only the first equal entry and
            // returns false when none is left, so repeated stops with the same removedInfos change
            // nothing more.
            val infos = HistoryStorage.loadHistoryInfos()
            it.removedInfos.forEach {
                infos.remove(it)
            }
            HistoryStorage.saveHistoryInfos(infos)
        }
        super.onStop()
    }

    /**
     * Counterpart of hideEmptyView: shows the empty placeholder, gives the delete icon the _40
     * drawable as its Glide placeholder and disables it, so clear-all can't be tapped on an empty
     * list.
     */
    override fun showEmptyView() {
        findViewById<LinearLayout>(ViewIds.history_empty_view).visibility =
                View.VISIBLE
        val mRightImageView = findViewById<ImageView>(ViewIds.common_right_img)
        val drawable: Drawable? = ResourcesCompat.getDrawable(mRightImageView.context.resources, R.drawable.ic_vd_icon_history_delate_40, mRightImageView.context.theme)
        Glide.with(mRightImageView.context).load("").asBitmap().placeholder(
                    drawable
                ).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(BitmapTarget(mRightImageView, mRightImageView))
        findViewById<ImageView>(ViewIds.common_right_img).setEnabled(false)
    }

    /**
     * Reverses showEmptyView: hides the placeholder, restores the regular delete drawable and
     * re-enables the icon.
     */
    override fun hideEmptyView() {
        findViewById<LinearLayout>(ViewIds.history_empty_view).visibility =
                View.GONE
        val mRightImageView = findViewById<ImageView>(ViewIds.common_right_img)
        val drawable: Drawable? = ResourcesCompat.getDrawable(mRightImageView.context.resources, R.drawable.ic_vd_icon_history_delate, mRightImageView.context.theme)
        Glide.with(mRightImageView.context).load("").asBitmap().placeholder(
                    drawable
                ).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(BitmapTarget(mRightImageView, mRightImageView))
        findViewById<ImageView>(ViewIds.common_right_img).setEnabled(true)
    }

    override fun onItemClicked(view: View, info: HistoryInfo, position: Int) {
        presenter.let {
            // Goes through the presenter's view reference, so nothing is shown while that
            // reference is null.
            it.view?.showItemMenu(view, info, position)
        }
    }

    override fun onHistoryCleared() {
        updateDateHeaderVisibility()
        findViewById<RecyclerView>(ViewIds.history_list).adapter?.notifyDataSetChanged()
    }

    /**
     * Header visibility is recomputed before notifying so the date bar hides as soon as the last
     * row goes.
     */
    override fun notifyItemRemoved(realPos: Int) {
        updateDateHeaderVisibility()
        findViewById<RecyclerView>(ViewIds.history_list).adapter?.notifyItemRemoved(realPos)
    }

    override fun notifyTitleAndItemRemoved(titlePosition: Int) {
        updateDateHeaderVisibility()
        // Removes two rows starting at titlePosition, the row at that position and the one after
        // it. For example, titlePosition 3 removes rows 3 and 4.
        findViewById<RecyclerView>(ViewIds.history_list).adapter?.notifyItemRangeRemoved(titlePosition, 2)
    }

    /**
     * Throws if called before initView has created the adapter.
     */
    private fun updateDateHeaderVisibility() {
        if (this.adapter!!.displayItems.size == 0) {
            findViewById<FrameLayout>(ViewIds.history_top_date_layout).visibility =
                    View.GONE
        } else {
            findViewById<FrameLayout>(ViewIds.history_top_date_layout).visibility =
                    View.VISIBLE
        }
    }

    override fun onUrlSelected(url:String) {
        // Puts the URL into the intent that launched this activity and returns that intent as the
        // result, under the key from getUrlKey.
        this.setResult(Activity.RESULT_OK, this.intent.putExtra(getUrlKey(), url))
        super@HistoryActivity.finish()
    }


    override fun onBackPressed() {
        // Returns the launch intent unchanged with RESULT_CANCELED, so callers get no URL extra
        // from this path.
        this.setResult(Activity.RESULT_CANCELED, this.intent)
        super.onBackPressed()
    }

    /**
     * The listener receives the clicked entry and its position. The menu lists the add (pin)
     * action first and delete second, in the order they are added.
     */
    override fun showItemMenu(view: View, info: HistoryInfo, position: Int) {
        PopupMenu(
                this,
                view,
                HistoryItemActionListener(this, info, position)
        ).apply {
            items.add(
                PopupDataBean(
                    R.drawable.ic_vd_icon_pin_dialog, R.string.videodownloader_history_add
                )
            )
            items.add(
                PopupDataBean(
                    R.drawable.ic_vd_icon_delate_dialog, R.string.videodownloader_history_del
                )
            )
        }.show()
    }
}
