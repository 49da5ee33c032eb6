/*
 * Plain dialog in the shared style; CommonDialogBuilder.show fills in its content, size and
 * listeners.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import com.quarenia.videodownloader.R

/**
 * 基本样式对话框
 */
class CommonDialog internal constructor(context: Context) : Dialog(context, R.style.AbsDialogStyle) {

    companion object
}
