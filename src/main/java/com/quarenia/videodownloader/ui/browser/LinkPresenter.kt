/*
 * Decides whether a URL is kept from the WebView. For the videodownloader scheme, it posts the
 * page switch named by the switch_page parameter to the attached view.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.Context
import android.net.Uri
import com.quarenia.videodownloader.ui.base.presenter.BasePresenter

class LinkPresenter constructor(context: Context )
    : BasePresenter<LegalPageView>(context ) {

    fun handleSchemeUrl(url: String? ): Boolean {
        if (url != null ) {
            val uri = Uri.parse(url)

            if (uri.scheme == "http"
                || uri.scheme == "https") {
                return false
            }

            // The URL is claimed even when switch_page is missing or unknown. For example,
            // switch_page=privacy posts showPrivacy, while switch_page=other does nothing.
            if (uri.scheme == "videodownloader") {
                val value = uri.getQueryParameter("switch_page")
                if (value != null ) {
                    when (value) {
                        "service" -> handler?.post(ServiceOpenRunnable(this ))
                        "privacy" -> handler?.post(PrivacyOpenRunnable(this ))
                    }// Nothing.
                }
                return true
            }
        }

        return false
    }
}
