/*
 * A pass-through activity that turns an incoming data URI into a HomeActivity launch and then
 * finishes itself. http and https links are passed on unchanged with 4. Other URIs are URL-decoded
 * as UTF-8 and sent with 5 when their MIME type contains video/, or with 4 otherwise.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.quarenia.videodownloader.ui.home.HomeActivity
import java.net.URLDecoder

class HolderActivity : AppCompatActivity() {
    override final fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance, which has saved state, finishes at once instead of handling the
        // intent a second time.
        if (null == savedInstanceState) {
            handleIntent(intent)
        } else {
            finish()
        }
    }

    override final fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (null == intent) {
            finish()
        } else {
            handleIntent(intent)
        }
    }

    // Web links are passed on as they are; other URIs are URL-decoded first
    private fun handleIntent(intent: Intent) {
        val data = intent.data
        if (null != data) {
            var type = intent.type
            val scheme = data.scheme
            if ("https" != scheme && "http" != scheme) {
                // When the intent gives no type, the content resolver is asked for the URI's MIME
                // type.
                if (null == type) {
                    type = contentResolver.getType(data)
                }
                // video/ may appear anywhere in the type, so video/mp4 gives 5, while image/png or
                // an unresolved null type gives 4.
                if (null != type && 0 <= type!!.indexOf("video/")) {
                    startActivity(HomeActivity.createIntent(this@HolderActivity,
                            5,
                            URLDecoder.decode(data.toString(), "UTF-8")))
                } else {
                    startActivity(HomeActivity.createIntent(this@HolderActivity,
                            4,
                            URLDecoder.decode(data.toString(), "UTF-8")))
                }
            } else {
                startActivity(HomeActivity.createIntent(this@HolderActivity,
                        4, data.toString()))
            }
        }
        // This runs even when the intent has no data, so in that case the activity closes without
        // launching anything.
        finish()
    }

}
