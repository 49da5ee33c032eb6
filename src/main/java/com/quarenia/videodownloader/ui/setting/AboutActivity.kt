/*
 * Fills the about screen: a title and back arrow, the download folder path, the installed version
 * name, and two links that open the policy and service pages through listeners in this package.
 */
package com.quarenia.videodownloader.ui.setting

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.ui.base.activity.AbsActivity

class AboutActivity : AbsActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        findViewById<TextView>(ViewIds.common_title).setText(R.string.about)
        findViewById<ImageView>(ViewIds.common_left_img).setVisibility(View.VISIBLE)
        findViewById<ImageView>(ViewIds.common_left_img).setOnClickListener(FinishClickListener(this))
        findViewById<TextView>(ViewIds.about_policy).setOnClickListener(PolicyClickListener(this))
        findViewById<TextView>(ViewIds.about_service).setOnClickListener(ServiceClickListener(this))
        findViewById<TextView>(ViewIds.download_local_path).setText(DownloadStorage.downloadDir.toString())
        // The versionName of this app's own package, read from PackageManager, fills the
        // version_text format.
        findViewById<TextView>(ViewIds.app_version).setText(this.getString(R.string.version_text, this.packageManager.getPackageInfo(this.packageName, 0).versionName))
        findViewById<TextView>(ViewIds.about_service).setText(Html.fromHtml(this.getString(R.string.about_service)))
        // Spaces pad the word so it does not touch the link texts on either side.
        findViewById<TextView>(ViewIds.and).setText(" ${getString(R.string.and)} ")
        findViewById<TextView>(ViewIds.about_policy).setText(Html.fromHtml(this.getString(R.string.about_policy)))
    }

    /**
     * Nothing to load; initView sets every view.
     */
    override fun initData() {

    }
}
