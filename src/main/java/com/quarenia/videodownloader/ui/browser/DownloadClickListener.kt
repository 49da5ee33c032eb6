/*
 * Handles the download button. Every click first logs an analytics event, and then an action is
 * chosen by the prefix of the URL the presenter holds as current. URLs matching the first prefix
 * get a notice dialog, and a fixed set of other hosts get a stay-tuned dialog. Any other URL
 * requests the video info, but only once the storage permission check passes. A null current URL
 * does nothing after the event is logged.
 */
package com.quarenia.videodownloader.ui.browser

import android.graphics.Color
import android.view.View
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.ui.widget.dialog.CommonDialogBuilder
import com.quarenia.videodownloader.util.permission.PermissionHolder.StoragePermission
import com.quarenia.videodownloader.util.view.DisplayUtils

internal class DownloadClickListener(private val browserFragment: BrowserFragment) : android.view.View.OnClickListener {
    override fun onClick(v: View?) {
        AnalyticsReporter.logEvent("Table_video_download_click", AnalyticsReporter.buildCommonParams())
        val url = browserFragment.pagePresenter?.currentUrl
        if (url != null) {
            if (url.startsWith("https://m.youtube.com/")) {
                // YouTube pages only get a notice dialog.
                CommonDialogBuilder().apply {
                            canceledOnTouchOutside = true
                            boldTitle = false
                            cancelable = true
                            // The width is the screen width less 80 dp as converted by
                            // DisplayUtils.dpToPx. For example, if that gives 240 px, a 1080 px
                            // screen yields 840 px.
                            mWidth = browserFragment.resources.displayMetrics
                                    .widthPixels - DisplayUtils.dpToPx(browserFragment.activity!!, 80f)
                            // The single button's listener does nothing.
                            rightClickListener = NoOpClickListener
                        }
                        .setTitle(browserFragment.getString(R.string.videodownloader_dlg_ytb_text))
                        .setRightBtnText(browserFragment.getString(R.string.videodownloader_dlg_ytb_button))
                        .show(browserFragment.activity!!)
            } else if (url.startsWith("https://www.dailymotion.com") || url.startsWith("https://vimeo.com/") ||
                    url.startsWith("https://www.liveleak.com/") || url.startsWith("https://www.ted.com")
                    || url.startsWith("https://m.9gag.com")) {
                // These sites get the stay-tuned dialog.
                CommonDialogBuilder().apply {
                            topImageRes = R.drawable.vd_dialog_pic_sandclock
                            canceledOnTouchOutside = true
                            cancelable = true
                            topBackgroundColor = Color.WHITE
                            // 47.5 dp is taken off each side, so 95 dp is removed in all.
                            mWidth = browserFragment.resources.displayMetrics
                                    .widthPixels - DisplayUtils.dpToPx(browserFragment.activity!!, 47.5f) * 2
                        }
                        .setTitle(browserFragment.getString(R.string.videodownloader_dlg_staytuned_text))
                        .setRightBtnText(browserFragment.getString(R.string.videodownloader_dlg_staytuned_btn))
                        .show(browserFragment.activity!!)
            } else {
                // When checkStoragePermission returns false, this click ends without requesting
                // video info. PERMISSION_REQUEST_CODE is handed to the check along with the
                // fragment.
                if (StoragePermission.checkStoragePermission(browserFragment, browserFragment.activity!!, BrowserFragment
                                .PERMISSION_REQUEST_CODE)){
                    browserFragment.pagePresenter?.requestVideoInfo()
                }
            }
        }
    }

}
