package com.quarenia.videodownloader.ui.browser

import android.net.Uri
import android.text.TextUtils
import com.quarenia.videodownloader.util.log.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Inputted url resolve.
 */
internal class UrlResolver constructor(private var url: String)
    : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        val resultUrl: String

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            val domains = url.split(".")
            if (domains.size > 1) {
                domains.map {
                    if (TextUtils.isEmpty(it)) {
                        "https://www.google.com/search?q=${Uri.encode(url)}"
                    }
                }

                var host: String?

                try {
                    // Blocking DNS lookup, so this must be subscribed on a background scheduler.
                    // Only the host part is looked up, so "example.org/videos" opens its page.
                    host = InetAddress.getByName(url.substringBefore("/"))?.hostAddress
                } catch (e: UnknownHostException) {
                    e.printStackTrace()
                    host = null
                }

                // If the host cannot be resolved, the whole input is encoded and searched instead.
                if (host == null) {
                    Logger.w("processUrl", "域名不存在 url >> $url")
                    resultUrl = "https://www.google.com/search?q=${Uri.encode(url)}"
                } else {
                    Logger.w("processUrl", "域名存在 host >> $host")
                    resultUrl = "http://$url/"
                }
            } else {
                resultUrl = "https://www.google.com/search?q=${Uri.encode(url)}"
            }
        } else {
            resultUrl = url
        }

        emitter.onNext(resultUrl)
        emitter.onComplete()
    }
}
