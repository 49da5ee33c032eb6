/*
 * One menu entry: an icon drawable id and a label string id.
 */
package com.quarenia.videodownloader.ui.widget.popup

data class PopupDataBean(val imgId: Int, val txtId: Int)
