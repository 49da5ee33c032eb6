/*
 * Works like the policy link, but opens the bundled service page under the service title, again
 * through the "title" and "url" extras of WebViewActivity.
 */
package com.quarenia.videodownloader.ui.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ui.browser.WebViewActivity

internal class ServiceClickListener(private val activity: AboutActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context: Activity = activity
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("title", context.getString(R.string.service_title))
        intent.putExtra("url", "file:///android_asset/web/service.html")
        context.startActivity(intent)
    }
}
