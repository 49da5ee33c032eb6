/*
 * Shows a web page whose title and address come from the title and url extras of the launching
 * intent. JavaScript is enabled, and a back image finishes the activity. createPresenter builds
 * its LinkPresenter. As a LegalPageView, it can switch the same WebView to the bundled privacy or
 * service page and update the title to match.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.ui.base.activity.AbsMvpActivity

class WebViewActivity : AbsMvpActivity<LinkPresenter>(), LegalPageView {
    internal var progressBar: ProgressBar? = null
    override fun createPresenter(context: Context): LinkPresenter {
        return LinkPresenter(context)
    }

    override final fun initView() {
        progressBar = findViewById<ProgressBar>(ViewIds.progress)
        findViewById<ImageView>(ViewIds.common_left_img).setVisibility(View.VISIBLE)
        findViewById<ImageView>(ViewIds.common_left_img).setOnClickListener(ActivityFinishListener(this))
        findViewById<TextView>(ViewIds.common_title).setText(intent.getStringExtra("title"))
        // JavaScript is enabled before loadUrl, so the first page already runs with it.
        findViewById<WebView>(ViewIds.web_content).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(ViewIds.web_content).loadUrl(intent.getStringExtra("url"))
        // Both clients are given this activity and are attached after the load call.
        findViewById<WebView>(ViewIds.web_content).setWebViewClient(ActivityWebViewClient(this))
        findViewById<WebView>(ViewIds.web_content).setWebChromeClient(ActivityWebChromeClient(this))
    }

    /**
     * Nothing is loaded here; all setup happens in initView.
     */
    override final fun initData() {
    }

    override final fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    /**
     * This replaces whatever page the intent loaded with the privacy page from the app's assets.
     */
    override final fun showPrivacy() {
        findViewById<TextView>(ViewIds.common_title).setText(getString(R.string.policy_title))
        findViewById<WebView>(ViewIds.web_content)
                .loadUrl("file:///android_asset/web/privacy.html")
    }

    /**
     * This replaces whatever page the intent loaded with the service page from the app's assets.
     */
    override final fun showService() {
        findViewById<TextView>(ViewIds.common_title).setText(getString(R.string.service_title))
        findViewById<WebView>(ViewIds.web_content)
                .loadUrl("file:///android_asset/web/service.html")
    }

    companion object

}
