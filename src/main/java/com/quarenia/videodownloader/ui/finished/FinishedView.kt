/*
 * Callbacks the finished-list presenter and fragment use to share, refresh and toggle the empty
 * state.
 */
package com.quarenia.videodownloader.ui.finished

import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.base.callback2.MvpView

interface FinishedView : MvpView {

    fun shareVideo(vInfo:VideoInfo)

    fun refreshList()

    fun showEmptyView()

    fun hideEmptyView()

}
