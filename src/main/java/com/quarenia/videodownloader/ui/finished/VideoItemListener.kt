/*
 * Receives a row's tap, long press or share tap, along with the VideoInfo shown in that row.
 */
package com.quarenia.videodownloader.ui.finished

import com.quarenia.videodownloader.data.VideoInfo

interface VideoItemListener{

    fun onItemClick(vInfo: VideoInfo)
    fun onItemLongClick(vInfo: VideoInfo)
    fun onShareClick(vInfo:VideoInfo)
}
