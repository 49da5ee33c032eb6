/*
 * Base RecyclerView view holder whose getString resolves resources through the context of its item
 * view.
 */
package com.quarenia.videodownloader.ui.base.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * @description: ViewHolder基类
 */
abstract class AbsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected fun getString(stringId: Int) = itemView.context.getString(stringId)
}
