/*
 * Builds the intent that opens WebViewActivity with "title" and "url" extras. The new-task flag
 * lets a non-activity context start it.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.Context
import android.content.Intent

object BrowserIntents {

    fun createIntent(context: Context, title: String, url: String): Intent {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        return intent
    }
}
