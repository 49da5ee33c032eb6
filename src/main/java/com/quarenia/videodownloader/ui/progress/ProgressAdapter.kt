/*
 * Adapts a linked list of ProgressInfo entries to RecyclerView rows, each inflated from
 * item_progress into a ProgressViewHolder that is handed this adapter; row positions are mirrored
 * so the list's last entry is shown first.
 */
package com.quarenia.videodownloader.ui.progress

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.ProgStatus
import com.quarenia.videodownloader.data.ProgressInfo
import com.quarenia.videodownloader.ui.base.adapter.AbsAdapter
import java.util.LinkedList

class ProgressAdapter(
    context: Context?,
    list: LinkedList<ProgressInfo>?,
    progressCallback: ProgressItemListener
) : AbsAdapter<RecyclerView.ViewHolder>(context!!) {

    /**
     * The fragment swaps in a freshly loaded list and then calls notifyDataSetChanged; a null list
     * starts empty.
     */
    @JvmField
    var videoInfoList: LinkedList<ProgressInfo> = list ?: LinkedList()

    internal val appContext: Context? = context

    var progressCallback: ProgressItemListener = progressCallback

    override fun getItemCount(): Int {
        return videoInfoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder =
        ProgressViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_progress, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int)  {
        val mHolder = holder as ProgressViewHolder
        val info = videoInfoList[transPosition(i)]
        mHolder.bind(info)

    }

    // 列表倒序显示，最新的在最上面
    fun transPosition(i: Int): Int {
        // Mirrors the row index: with 5 entries, row 0 reads index 4 and row 4 reads index 0.
        return videoInfoList.size - i - 1
    }

    fun isFailed(pInfo: ProgressInfo): Boolean {
        return pInfo.status == ProgStatus.FAILED
    }

}
