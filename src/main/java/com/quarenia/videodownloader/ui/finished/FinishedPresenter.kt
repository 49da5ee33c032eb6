/*
 * Reads the stored finished downloads into videoList and tells the view whether to show the empty
 * state; the fragment hands this list to the adapter and removes entries from it when deleting.
 */
package com.quarenia.videodownloader.ui.finished

import android.content.Context
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.base.presenter.BasePresenter

class FinishedPresenter(context: Context) : BasePresenter<FinishedView>(context) {
    var videoList: ArrayList<VideoInfo> = ArrayList()

    fun loadVideos(): ArrayList<VideoInfo> {
        videoList = DownloadStorage.videoInfos

        if (videoList.isEmpty()) {
            view?.showEmptyView()
        } else {
            view?.hideEmptyView()
        }

        return videoList
    }

}
