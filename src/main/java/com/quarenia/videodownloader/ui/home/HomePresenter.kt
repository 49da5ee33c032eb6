/*
 * Presenter for the home screen. It saves the selected tab in the instance-state bundle and
 * restores it on recreation; only on a fresh start does it read a launch flag from the arguments.
 * It opens the video player or an in-app browser from extras on the view's intent, or on an intent
 * passed in. It loads URLs into the browser fragment through OpenWebViewTask, either at once or
 * after one second. Leaving the screen takes two back presses within two seconds, tracked with
 * lastBackPressTime.
 */
package com.quarenia.videodownloader.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.base.presenter.BasePresenter
import com.quarenia.videodownloader.ui.browser.BrowserIntents
import com.quarenia.videodownloader.ui.videoplayer.VideoPlayerActivity
import com.quarenia.videodownloader.util.log.Logger
import java.util.Locale

class HomePresenter(context: Context) : BasePresenter<HomeView>(context) {
    /**
     * Tab index read from the view when state is saved and restored from the bundle in onCreate.
     */
    internal var currentItem: Int? = 0
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * such press.
     */
    private var lastBackPressTime: Long = 0
    internal var flag: Int? = 0 //1finish 2facebook 3ins

    override fun onSaveInstanceState(outState: Bundle?) {
        // Read from the view at save time, so the restored index is the tab that was on screen.
        currentItem = view?.getCurrentItem()
        outState?.putInt("CURRENT_ITEM_KEY", currentItem!!)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // When saved state exists, flag is not read from the arguments and keeps its current
        // value.
        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt("CURRENT_ITEM_KEY")
            Logger.logDebug(TAG, "onCreate: savedInstanceState != null, mCurrentItem = $currentItem")
        } else {
            flag = arguments?.getInt(" flag", 0)
            Logger.logDebug(TAG, "onCreate: flag = " + flag + ", 1Finish/2Facebook/3Ins" )
        }
    }


    /**
     * open video player for the path passed in the view's extras
     */
    internal fun openVideoPlayer() {
        // With no path in the extras, nothing is launched.
        val extra = view?.getIntentExtras()
                ?.getString(" extra", null)
        if (null != extra) {
            VideoPlayerActivity.launch(mActivity!!, extra, "", 2)
        }
    }

    /**
     * Posting the task on the handler delays it 1000 ms and leaves the tab as it is; nothing runs
     * if handler is null. Otherwise tab 0 is selected first, so the task finds the browser
     * fragment after the switch.
     */
    internal fun openWebViewWithDelay(isTapToHide: Boolean, url: String) {
        val openWebViewTask: Runnable = OpenWebViewTask(this, url )
        if (isTapToHide) {
            handler?.postDelayed(openWebViewTask, 1000)
        } else {
            view?.selectTab(0)
            openWebViewTask.run()
        }
    }

    override fun handleBackPressed(): Boolean {
        // The current fragment handles back first; if it consumes the press, the exit logic is
        // skipped.
        if (view?.getCurrentFragment()?.handleBackPressed()!!) {
            return true
        }
        val currTime = System.currentTimeMillis()
        // Example: a press at 10,000 ms shows the toast and stores 10,000. A press at 11,500
        // (1,500 ≤ 2,000) goes to super. A press at 12,600 instead (2,600) shows the toast again
        // and stores 12,600.
        return if (currTime - lastBackPressTime <= 2000L) {
            super.handleBackPressed()
        } else {
            lastBackPressTime = currTime
            Toast.makeText(
                MainEntry.getInstance()!!.applicationContext,
                R.string.videodownloader_taptoexit_toast,
                Toast.LENGTH_SHORT
            )
                .show()
            true
        }
    }
    /**
     * Only the "type" extra is checked, case-insensitively. A "jumph5" type with a non-empty "url"
     * opens a browser intent titled with the app name; other types are ignored.
     */
    fun handleIntent(intent: Intent?) {
        intent?.let {
            val action = it.getStringExtra("type")
            if (!TextUtils.isEmpty(action)) {
                when (action?.lowercase(Locale.getDefault())) {
                    "jumph5" -> {
                        val url = it.getStringExtra("url")
                        Logger.logDebug(TAG, "jumph5:$url,\nthis:${this.toString()}")
                        if(!url.isNullOrEmpty()) {
                            val title = getString(R.string.app_name)
                            val intent = BrowserIntents.createIntent(MainEntry.getInstance()!!, title!!, url)
                            mActivity?.startActivity(intent)
                        }
                    }
                }
            }
        }

    }

    companion object {
        const val TAG = "HomePresenter"
    }
}
