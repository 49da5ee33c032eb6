/*
 * Binds the search header at the top of the entrance list. It attaches action-done, clear-click
 * and focus-change listeners to the search field, then applies a payload that can clear the text,
 * drop focus, or both. Finally it sets a click listener on the whole row. The companion gives
 * listener classes access to the private adapter and a way to leave delete mode.
 */
package com.quarenia.videodownloader.ui.browser.adapter

import android.view.View
import android.widget.EditText
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ui.base.adapter.AbsViewHolder
import com.quarenia.videodownloader.ui.widget.ActionDoneListener
import com.quarenia.videodownloader.ui.widget.SearchClearEditText

class HeadViewHolder(itemView: View, private val adapter: EntranceAdapter) : AbsViewHolder(itemView) {
    /**
     * Listeners are reattached on every bind. payloadShow clears the text, payloadHide drops focus,
     * and 3 does both. Null or any other value changes neither.
     */
    fun onBindViewHolder(data: EntranceData, payload: Any?) {
        //search text listener
        val actionDoneListener: ActionDoneListener = SearchDoneListener(this)
        itemView.findViewById<SearchClearEditText>(R.id.url_edit_text).setActionDoneListener(actionDoneListener)

        // The clear click listener goes on the inner clear_edit field, found inside the
        // SearchClearEditText rather than on the row.
        itemView.findViewById<SearchClearEditText>(R.id.url_edit_text).findViewById<EditText>(R.id.clear_edit).setOnClickListener(SearchFieldClickListener(this))
        itemView.findViewById<SearchClearEditText>(R.id.url_edit_text).focusChangedListener = SearchToggleCallback(this)
        if (payload != null) {
            if (payload == PayloadType.payloadShow) {
                itemView.findViewById<SearchClearEditText>(R.id.url_edit_text).clearText()
            } else if (payload == PayloadType.payloadHide) {
                itemView.findViewById<SearchClearEditText>(R.id.url_edit_text).findViewById<EditText>(R.id.clear_edit).clearFocus()
            } else if (payload == 3) {
                itemView.findViewById<SearchClearEditText>(R.id.url_edit_text).clearText()
                itemView.findViewById<SearchClearEditText>(R.id.url_edit_text).findViewById<EditText>(R.id.clear_edit).clearFocus()
            }
        }
        itemView.setOnClickListener(HeadClickListener(this))
    }


    companion object {
        /**
         * Exposes the private adapter to code outside this holder, such as its listeners.
         */
        fun getHeadAdapter(viewHolder: HeadViewHolder): EntranceAdapter {
            return viewHolder.adapter
        }

        /**
         * updateDeleteMode(false) is called only when delete mode is on, so a tap outside delete
         * mode changes nothing.
         */
        fun closeSelectionMode(viewHolder: HeadViewHolder) {
            if (viewHolder.adapter.deleteMode) {
                viewHolder.adapter.updateDeleteMode(false)
            }
        }
    }
}
