/*
 * Shows download progress entries in a RecyclerView and serves as the view for ProgressPresenter,
 * which owns the entries and the download manager. initView builds the adapter from the
 * presenter's loaded list. It then either shows the disabled-download-manager dialog once, or
 * refreshes: completed entries are removed, active downloads re-polled and waiting ones started.
 * Presenter callbacks are posted with runOnUiThread, and list redraws happen only while
 * setUserVisibleHint has marked the page visible. Deleting goes through a confirmation dialog, and
 * retrying goes through a popup menu shown for failed entries.
 */
package com.quarenia.videodownloader.ui.progress

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.ProgStatus
import com.quarenia.videodownloader.data.ProgressInfo
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.base.fragment.AbsMvpFragment
import com.quarenia.videodownloader.ui.download.DownloadHelper
import com.quarenia.videodownloader.ui.widget.popup.PopupActionListener
import com.quarenia.videodownloader.ui.widget.popup.PopupDataBean
import com.quarenia.videodownloader.ui.widget.popup.PopupMenu
import com.quarenia.videodownloader.util.DownloadManagerUtils
import com.quarenia.videodownloader.util.log.Logger
import com.quarenia.videodownloader.util.view.DisplayUtils

class ProgressFragment : AbsMvpFragment<ProgressPresenter>(), ProgressItemListener, ProgressView {

    private var adapter: ProgressAdapter? = null

    private val mTag = "ProgressFragment"

    /**
     * Set by setUserVisibleHint; refreshAdapter redraws only while this is true.
     */
    private var userVisible = false

    /**
     * Starts true and is cleared either after the disabled dialog has been shown once or by
     * enableResumeRefresh; after that, onResume refreshes whenever the download manager is
     * enabled.
     */
    private var needsDownloadManagerCheck = true

    companion object {
        fun newInstance() = ProgressFragment()
    }

    override fun createPresenter(context: Context): ProgressPresenter {
        return ProgressPresenter(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_progress
    }

    /**
     * When the download manager is disabled, shows the dialog if an activity is attached and
     * returns with no toast and nothing queued; otherwise the presenter is given vInfo.copy().
     */
    fun startDownload(vInfo: VideoInfo) {
        val context = MainEntry.getInstance()!!.applicationContext

        if (!DownloadManagerUtils.isDownloadManagerEnabled(context)) {
            if (activity != null) DownloadManagerUtils.showDownloadDisabledDialog(activity!!)
            return
        }

        Toast.makeText(MainEntry.getInstance()!!.applicationContext, R.string.toast_download_start, Toast.LENGTH_SHORT).show()
        presenter?.addVideo(vInfo.copy())
    }

    override fun initData() =
            Unit

    override fun initView() {
        // 创建RecyclerView的LayoutManager
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.progress_recycler_view)
        recyclerView.layoutManager = layoutManager

        // 创建并设置RecyclerView的Adapter
        adapter = ProgressAdapter(context, presenter?.loadProgressInfos(), this)
        requireView().findViewById<RecyclerView>(ViewIds.progress_recycler_view).adapter = adapter

        // 设置标题
        requireView().findViewById<TextView>(ViewIds.common_title).setText(R.string.tab_progress)

        // 检查DownloadManager是否可用
        if (!DownloadManagerUtils.isDownloadManagerEnabled(activity!!) and needsDownloadManagerCheck) {
            if (context != null) DownloadManagerUtils.showDownloadDisabledDialog(context!!)
            needsDownloadManagerCheck = false
            return
        }

        // 初始化进度列表
        refreshProgressList()
    }

    /**
     * Completed entries are dropped first, only active downloads are then re-polled, and
     * checkWaitingProgress runs last so queued entries can start.
     */
    private fun refreshProgressList() {
        presenter?.let { presenter ->
            presenter.removeCompleted()

            // 刷新进度信息
            presenter.progressInfos.forEach {
                if (DownloadHelper.isActive(it)) {
                    presenter.refreshDownloadProgress(it)
                }
            }

            presenter.checkWaitingProgress()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            // 视图可能尚未创建
            if (view?.findViewById<RecyclerView>(ViewIds.progress_recycler_view) != null) {
                userVisible = true
                if (adapter != null) {
                    // Reloads the list into the adapter and scrolls to row 0, which shows the
                    // newest entry because the adapter mirrors positions.
                    val progressInfos = presenter?.loadProgressInfos()
                    if (progressInfos != null) {
                        adapter!!.videoInfoList = progressInfos
                        adapter!!.notifyDataSetChanged()
                    }
                }
                view!!.findViewById<RecyclerView>(ViewIds.progress_recycler_view).scrollToPosition(0)
            }
        } else {
            userVisible = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.saveProgressInfos()
    }

    override fun onResume() {
        super.onResume()

        // Refreshes only once the first-time check is finished and the manager is enabled; while
        // the flag is still true, initView owns the refresh.
        if (!needsDownloadManagerCheck and DownloadManagerUtils.isDownloadManagerEnabled(activity!!)) {
            refreshProgressList()
        }
    }

    override fun onDetach() {
        super.onDetach()

        presenter?.isRefreshing = true
    }

    /** ProgressItemListener  */
    override fun onProgressAction(pInfo: ProgressInfo, view: View, isFailed: Boolean) {
        presenter?.let { presenter ->
            if (isFailed) {
                // A failed entry opens the retry/delete popup. Any other goes straight to the delete
                // confirmation.
                presenter.view?.showEditMenu(pInfo, view)
            }else {
                presenter.view?.confirmDelete(pInfo)
            }
        }
    }

    override fun onRefreshTick() {
        Logger.logDebug(mTag, "onDownloadFailed()")
        refreshAdapter()
    }

    override fun onProgressChanged() {
        Logger.logDebug(mTag, "updateProgress()")
        refreshAdapter()
    }

    /**
     * Unlike refreshAdapter, this redraw ignores userVisible, so the success toast and the list
     * update happen even while the page is hidden.
     */
    override fun showDownloadSucceeded(name: String) {
        Logger.logDebug(mTag, "onDownloadSucceed()")
        activity?.runOnUiThread {
            view?.findViewById<RecyclerView>(ViewIds.progress_recycler_view)?.recycledViewPool?.clear()
            adapter?.notifyDataSetChanged()
            val text = String.format(getString(R.string.download_succeed), name)
            Toast.makeText(MainEntry.getInstance()!!.applicationContext, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The redraw respects userVisible, but the toast is shown regardless.
     */
    override fun showDeleted() {
        Logger.logDebug(mTag, "onProgressDelete()")
        refreshAdapter()
        activity?.runOnUiThread {
            Toast.makeText(MainEntry.getInstance()!!.applicationContext, R.string.download_delete_succeed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun hideEmptyView() {
        activity?.runOnUiThread { requireView().findViewById<LinearLayout>(ViewIds.progress_empty_view).visibility = View.GONE }
    }

    override fun showEmptyView() {
        activity?.runOnUiThread { requireView().findViewById<LinearLayout>(ViewIds.progress_empty_view).visibility = View.VISIBLE }
    }

    override fun showInsufficientSpace() {
        activity?.runOnUiThread {
            Toast.makeText(MainEntry.getInstance()!!.applicationContext, R.string.download_memory_insufficient, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hidden pages are not redrawn here; they catch up when setUserVisibleHint reloads the list.
     * The recycled pool is cleared so that no pooled holder is reused for the redraw.
     */
    private fun refreshAdapter() {
        if (userVisible) {
            activity?.runOnUiThread {
                view?.findViewById<RecyclerView>(ViewIds.progress_recycler_view)?.recycledViewPool?.clear()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * With the flag cleared, initView shows no dialog and onResume takes over refreshing.
     */
    override fun enableResumeRefresh() {
        needsDownloadManagerCheck = false
    }

    override fun confirmDelete(pInfo: ProgressInfo) {
        AlertDialog.Builder(context)
                .setMessage(getString(R.string.delete_dialog_content))
                .setNegativeButton(getString(R.string.dialog_cancel_btn), null)
                .setPositiveButton(getString(R.string.dialog_delete_btn)) { _, _ ->
                    presenter?.let { presenter ->
                        // 检查进度信息状态是否不完整
                        if (pInfo.status != ProgStatus.COMPLETED) {

                            // 打印调试信息：移除指定的进度信息
                            Logger.logDebug(presenter.TAG, "removeFormProgressList() " + pInfo.videoInfo.name)

                            // 移除指定的进度信息
                            presenter.removeProgressInfo(pInfo)

                            pInfo.status = ProgStatus.UNEXIST

                            presenter.view?.showDeleted()


                            // 启动等待下载任务
                            presenter.checkWaitingProgress()

                            // File and download-manager cleanup runs last and failures are only
                            // logged, so the entry is already gone from the list even if its file
                            // or task remains.
                            try {
                                // 删除本地文件
                                DownloadHelper.deleteLocalFile(pInfo)

                                // 从下载管理器中移除下载任务
                                presenter.downloadManager.remove(pInfo.downloadId)
                            } catch (e: Exception) {
                                // 处理异常，并记录错误日志
                                Logger.logError(presenter.TAG, e.toString())

                            }
                        }
                    }
                }
                .create().show()
    }

    override fun showEditMenu(pInfo: ProgressInfo, view: View) {
        val context = context!!
        val listener: PopupActionListener = object : PopupActionListener {
            override fun onAddHistory() = Unit
            // Retry queues a copy with retryTimes reset to 0; the history action does nothing in
            // this menu.
            override fun onRetry() {
                presenter?.let { presenter ->
                    val videoInfo: VideoInfo = pInfo.videoInfo.copy()
                    videoInfo.retryTimes = 0
                    presenter.addVideo(videoInfo)
                }
            }

            override fun onDelete() {
                confirmDelete(pInfo)
            }
        }
        val menu = PopupMenu(context, view, listener)
        menu.items.add(PopupDataBean(R.drawable.ic_vd_icon_retry_dialog, R.string.pop_retry_btn))
        menu.items.add(PopupDataBean(R.drawable.ic_vd_icon_delate_dialog, R.string.pop_delete_btn))
        menu.bottomOffset =DisplayUtils.dpToPx(menu.context,47f)
        menu.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
