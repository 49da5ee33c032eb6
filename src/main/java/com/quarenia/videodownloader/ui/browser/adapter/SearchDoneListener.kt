/*
 * Passes the search field's done action to the head adapter. It finds the url_edit_text view in
 * the holder's itemView, reads the text of the clear_edit field inside it, and asks the adapter
 * that the holder reports to open that text. Nothing is trimmed or checked, so an empty field
 * reaches openUrl as an empty string.
 */
package com.quarenia.videodownloader.ui.browser.adapter

import android.widget.EditText
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.ui.widget.ActionDoneListener
import com.quarenia.videodownloader.ui.widget.SearchClearEditText

/**
 * Listens for the keyboard done action on the search field and opens its text as a URL.
 */
class SearchDoneListener(private val searchViewHolder: HeadViewHolder) : ActionDoneListener {
    override fun onDone() {
        // Reads the inner clear_edit field nested inside the url_edit_text view; the text goes to
        // openUrl as typed.
        val queryText = (searchViewHolder.itemView.findViewById<SearchClearEditText>(ViewIds.url_edit_text).findViewById<EditText>(ViewIds.clear_edit)).text.toString()
        HeadViewHolder.getHeadAdapter(searchViewHolder).openUrl(queryText)
    }
}
