/*
 * Screen operations for the download progress list: refresh and change notices, empty-state
 * toggling, success, deletion and low-space messages, the edit menu and delete confirmation.
 */
package com.quarenia.videodownloader.ui.progress

import android.view.View
import com.quarenia.videodownloader.data.ProgressInfo
import com.quarenia.videodownloader.ui.base.callback2.MvpView

interface ProgressView : MvpView {

    fun showDownloadSucceeded(videoName: String)

    fun showEditMenu(info: ProgressInfo, button: View)

    fun confirmDelete(info: ProgressInfo)

    fun onRefreshTick()

    fun onProgressChanged()

    fun showDeleted()

    fun showInsufficientSpace()

    fun enableResumeRefresh()

    fun showEmptyView()

    fun hideEmptyView()
}
