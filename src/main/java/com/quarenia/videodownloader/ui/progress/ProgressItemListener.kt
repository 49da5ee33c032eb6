package com.quarenia.videodownloader.ui.progress

import android.view.View
import com.quarenia.videodownloader.data.ProgressInfo

/**
 * Interface to handle an action on a progress item
 */
interface ProgressItemListener {
    fun onProgressAction(progressInfo: ProgressInfo, view: View, isFailed: Boolean)
}
