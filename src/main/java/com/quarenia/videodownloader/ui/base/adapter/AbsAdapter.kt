/*
 * Base RecyclerView adapter generic over its view holder; subclasses still supply holder creation,
 * binding and item count.
 */
package com.quarenia.videodownloader.ui.base.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

/**
 * @description: Adapter基类
 */
abstract class AbsAdapter<VH : RecyclerView.ViewHolder>(context: Context) : RecyclerView.Adapter<VH>() {

    init {
        LayoutInflater.from(context)
    }
}
