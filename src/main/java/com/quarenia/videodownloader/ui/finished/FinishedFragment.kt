/*
 * Shows the finished downloads as a list and acts on a row's tap, long press and share button. The
 * presenter reads the stored list and, through FinishedView, shows or hides the empty view.
 * refreshAdapter hands that list to the adapter with the viewed paths and redraws it, on resume
 * and whenever the tab becomes visible. Deleting goes through two dialogs, then clears the path
 * from the viewed list, rewrites the stored list, deletes the file and asks the media scanner to
 * rescan that path.
 */
package com.quarenia.videodownloader.ui.finished

import android.app.AlertDialog
import android.content.Context
import android.media.MediaScannerConnection
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.util.FileSharer
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.base.fragment.AbsMvpFragment
import com.quarenia.videodownloader.ui.videoplayer.VideoPlayerActivity

/**
 * Lists the finished downloads and handles playing, sharing and deleting them.
 */
class FinishedFragment : AbsMvpFragment<FinishedPresenter>(), VideoItemListener, FinishedView {
    /**
     * Null until initView runs, and refreshAdapter does nothing while it is null.
     */
    private var adapter: VideoListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_finished
    }

    override fun createPresenter(context: Context): FinishedPresenter {
        return FinishedPresenter(context)
    }

    override fun initView() {
        val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.finished_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // loadVideos already calls showEmptyView or hideEmptyView, which use view!!, so this must
        // run only once the fragment's view exists.
        adapter = VideoListAdapter(context, presenter?.loadVideos(), this)
        view!!.findViewById<RecyclerView>(ViewIds.finished_recycler_view).adapter = adapter
        // Sets the shared title bar to the videos tab name.
        view!!.findViewById<TextView>(ViewIds.common_title).setText(R.string.tab_videos)
    }

    override fun initData() {}

    override fun onResume() {
        super.onResume()

        this.refreshAdapter()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        val recyclerView = view?.findViewById<RecyclerView>(ViewIds.finished_recycler_view)
        // Before the view exists, recyclerView is null and the refresh is skipped. Scrolling to 0
        // brings the first row into view.
        if (isVisibleToUser && recyclerView != null) {
            refreshAdapter()
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Sends the file at vInfo.path to the share helper and logs the share event; nothing happens
     * when the presenter is null.
     */
    override fun shareVideo(vInfo: VideoInfo) {

        presenter?.apply {
            FileSharer.shareFile(mActivity!!, vInfo.path)

            //Table_video_share_click
            AnalyticsReporter.logEvent("Table_video_share_click", AnalyticsReporter.buildCommonParams())
        }
    }

    /**
     * Opens the player with the row's path and name, marked as coming from the download list.
     */
    override fun onItemClick(vInfo: VideoInfo) {
        presenter?.apply {
            mActivity?.let { VideoPlayerActivity.launch(it, vInfo.path, vInfo.name, VideoPlayerActivity.ORIGIN_DOWNLOAD) }
        }
    }

    override fun onItemLongClick(vInfo: VideoInfo) {

        // The menu has one entry, so index 0 in the handler below is its only choice.
        val items = arrayOf<CharSequence>(getString(R.string.dialog_delete_btn))

        val dialog = AlertDialog.Builder(context)
        dialog.setItems(items) { dialog, which ->
            when (which) {
                0 -> {
                    // delete
                    AlertDialog.Builder(context)
                            .setMessage(getString(R.string.delete_dialog_content))
                            .setNegativeButton(getString(R.string.dialog_cancel_btn), null)
                            .setPositiveButton(getString(R.string.dialog_delete_btn)) { dialog, which ->

                                AnalyticsReporter.logEvent("Table_video_delete",AnalyticsReporter.buildCommonParams())

                                // Every deletion step is skipped when the presenter is null, but
                                // the adapter refresh and the success toast below still run.
                                presenter?.apply {


                                    // Drops the path from the saved viewed list, so the preference
                                    // no longer keeps a deleted file.
                                    val paths = UiPreferences.getInstance().playUrlList
                                    if (paths.contains(vInfo.path)){
                                        paths.remove(vInfo.path)
                                        UiPreferences.savePlayUrlList(paths)
                                    }

                                    // videoList is the list loadVideos returned last, the same
                                    // object refreshAdapter gave the adapter; removal uses
                                    // VideoInfo equality, and the shortened list is written to
                                    // storage before the file is deleted.
                                    videoList.remove(vInfo)

                                    DownloadStorage.saveVideoInfos(videoList)

                                    DownloadStorage.deleteFile(vInfo.path)

                                    // The presenter is the inner receiver here, so view is the
                                    // presenter's view and this calls its refreshList.
                                    view?.apply {
                                        refreshList()
                                    }
                                    // The scan runs after the file is deleted, so the media store
                                    // sees the path as gone; MediaScanListener only receives the
                                    // result.
                                    MediaScannerConnection.scanFile(MainEntry.getAppContext(), arrayOf(vInfo.path), null, MediaScanListener)
                                }
                                refreshAdapter()
                                Toast.makeText(MainEntry.getInstance()!!.applicationContext, R.string.download_delete_succeed, Toast.LENGTH_SHORT).show()
                            }.create().show()
                }
            }
        }
                .create().show()

    }

    /**
     * Routes through the presenter's view to shareVideo; if the presenter or its view is null,
     * nothing is shared.
     */
    override fun onShareClick(vInfo: VideoInfo) {
        presenter?.view?.shareVideo(vInfo)
    }

    override fun refreshList() {
        refreshAdapter()
    }

    /**
     * Reloads from storage through the presenter, which also toggles the empty view, then redraws
     * every row with the current viewed paths so the seals update.
     */
    fun refreshAdapter() {
        adapter?.apply {

            val data = presenter?.loadVideos()
            // The stored list replaces the adapter's list, an empty one too, so deleted rows go
            // while loadVideos toggles the empty view.
            if (null != data) {
                adapter?.videoList = data!!

                viewedPaths = UiPreferences.getInstance().playUrlList
                adapter?.notifyDataSetChanged()
            }

        }
    }

    //showEmptyView
    override fun showEmptyView() {
        // Throws if called while the fragment has no view.
        view!!.findViewById<LinearLayout>(ViewIds.finished_empty_view).visibility = View.VISIBLE
    }

    //hideEmptyView
    override fun hideEmptyView() {
        view!!.findViewById<LinearLayout>(ViewIds.finished_empty_view).visibility = View.GONE
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = FinishedFragment()
    }
}
