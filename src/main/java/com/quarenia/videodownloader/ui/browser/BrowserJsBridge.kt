/*
 * Gives a WebView's JavaScript one entry point that switches on an action name. Video clicks go to
 * the presenter, pause requests may clear the current video, and log actions go to the Logger. The
 * presenter is held only weakly, so the bridge does not keep it alive, and each action becomes a
 * no-op once it has been collected. The string returned goes back to the calling script.
 */
package com.quarenia.videodownloader.ui.browser

import android.webkit.JavascriptInterface
import com.quarenia.videodownloader.util.log.Logger
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import org.json.JSONObject

class BrowserJsBridge(presenter: BrowserPagePresenter) {
    private val presenterRef = WeakReference(presenter)

    @Suppress("UNUSED")
    @JavascriptInterface
    fun dispatchJSAction(action: String, argument: String): String {
        when (action) {
            "action_video_click" -> {
                presenterRef.get()?.onJsCallback(argument)
            }
            "action_pause_clear_video" -> {
                return presenterRef.get()?.let {
                    Logger.logWarn(it.TAG, "pauseAndClearVideo($argument)")
                    val vi = it.videoInfo?.copy()

                    if (vi != null) {
                        // Yields null when the key is missing, and a null URL never equals the
                        // current video's URL.
                        val currentVideoUrl = JSONObject(argument).optString("currentVideoSrc", null)
                        if (currentVideoUrl == vi.url) {
                            Logger.logWarn(it.TAG, "置灰成功 >> $currentVideoUrl")
                            // Clears videoInfo and then resets the download icon, both on the main
                            // thread. The subscription goes into the presenter's disposables.
                            it.disposables.add(Completable.create(ClearVideoInfoOnSubscribe(it))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(PauseCompleteAction(it)))
                            // Only a matching URL returns {"callback":"true"}; every other path,
                            // including unknown actions, returns an empty string.
                            return@let JSONObject().apply {
                                put("callback", "true") }.toString()
                        }

                        Logger.logWarn(it.TAG, "置灰失败 >> $currentVideoUrl videourl >> ${vi.url}")
                    }

                    ""
                } ?: ""
            }
            "action_system_log" -> {
                Logger.logWarn("browser", argument)
            }
        }
        return ""
    }

}
