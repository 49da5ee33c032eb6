/*
 * Presenter for one browser page. It loads the url from the view's arguments once the page is
 * visible and created, resolves it on an io thread and hands it to PageUrlConsumer. It also
 * decides which urls the WebView loads itself and which are launched as other apps. JSON from the
 * page's script flows through VideoInfoParser, DefaultNameFiller and VideoInfoUpdater, and
 * requestVideoInfo runs entry lookups on the current videoInfo. Every subscription goes into one
 * CompositeDisposable, which onDestroy clears.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.ui.base.presenter.BasePresenter
import com.quarenia.videodownloader.ui.download.DownloadCallback
import com.quarenia.videodownloader.ui.widget.dialog.NoopConsumer
import com.quarenia.videodownloader.util.FileSharer
import com.quarenia.videodownloader.util.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BrowserPagePresenter(context: Context) : BasePresenter<BrowserPageView>(context) {


    /**
     * Stores currentUrl under stateUrlKey; a null outState saves nothing.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        outState?.putString(stateUrlKey, currentUrl)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // Loading needs all three conditions. Clearing pendingLoad first means one pending request
        // yields a single loadArguments call, even if visibility toggles again.
        if (isVisible && viewCreated && pendingLoad) {
            pendingLoad = false


            loadArguments()
        }

    }


    internal val TAG = "BrowserFragment"
    /**
     * requestVideoInfo, onJsCallback and processUrl all add their subscriptions here, so clearing
     * it stops all of them together.
     */
    internal val disposables = CompositeDisposable()
    /**
     * While this is null, requestVideoInfo shows the no-video state instead of starting a lookup.
     */
    internal var videoInfo: VideoInfo? = null
    internal var viewCreated = false
    internal var pendingLoad = false

    internal var currentUrl = ""

    internal val stateUrlKey = "STATE_URL_KEY"


    /**
     * Set only when the context passed to the constructor implements DownloadCallback; otherwise
     * it stays null.
     */
    internal var host: DownloadCallback? = null

    init {
        if (context is DownloadCallback) {
            host = context
        }
    }

    /**
     * Reads the "url" string from the view's arguments and passes it to processUrl. A null view,
     * null bundle or missing key does nothing.
     */
    internal fun loadArguments() {
        val arguments = view?.getArguments()

        Logger.logInfo(TAG, "loadArguments = $arguments")

        if (arguments != null) {
            val url = arguments.getString("url")
            if (url != null) {
                processUrl(url)
            }
        }
    }

    /**
     * intercept app intent like email
     */
    fun shouldOverrideUrl(url: String?): Boolean {

        Logger.logInfo(TAG, "Url = $url")

        // A null url returns true, so nothing is loaded. Any url starting with "http", which
        // covers https too, returns false so the WebView loads it.
        if (url == null) return true

        // Override Android default behaviour and allow WebView to handle normal http urls.
        if (url.startsWith("http")) {
            return false
        }
        val packageManager = mContext!!.packageManager
        // Otherwise allow the OS to handle things like tel, mailto, etc.
        // Handle email urls.

        if (url.startsWith("mailto:")) {
            //handle email urls
            try {
                // An exception from parsing or from starting the email activity is printed, and
                // the url still counts as handled.
                val email = MailTo.parse(url)
                FileSharer.createEmailIntent(email).also {
                    mActivity!!.startActivity(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return true
        }

        // Handle intent urls:
        var intent: Intent? = null
        if (url.startsWith("intent:")) {

            try {
                // Adding CATEGORY_BROWSABLE and clearing the component and selector leave
                // resolution to intent filters that accept the browsable category. The page cannot
                // aim at an explicit component.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                intent!!.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                // If an app resolves, it is started and true is returned. A failure inside
                // startActivity is printed but still returns true.
                if (intent.resolveActivity(packageManager) != null) {

                    try {
                        mActivity!!.startActivity(intent)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                // Try to get the fallback url
                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                // With no matching app, the browser_fallback_url extra is given to the view to
                // open as a page.
                if (fallbackUrl != null) {
                    view?.openFallbackUrl(fallbackUrl)
                    return true
                }
                // Or try to get the market link
                intent = Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + intent!!.getPackage()!!))
                if (intent!!.resolveActivity(packageManager) != null) {
                    mActivity!!.startActivity(intent)
                    return true
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
        // Urls reaching this point, including intent: links nothing handled, are tried as
        // ACTION_VIEW. For example, tel:123 opens whatever app resolves it.
        val uri = Uri.parse(url)
        intent = Intent(Intent.ACTION_VIEW).setData(uri)
        // Here we can open new activity
        if (intent!!.resolveActivity(packageManager) != null) {

            mActivity!!.startActivity(intent)

            return true
        }


        // True even when no app resolves, so the WebView itself never loads a non-http url.
        return true
    }


    /**
     * Works on a copy of videoInfo, so reassigning the field later does not change the object
     * given to both VideoEntryEmitter (run on io) and EntryResultConsumer (run on the main
     * thread).
     */
    fun requestVideoInfo() {
        if (videoInfo != null) {
            val data = videoInfo!!.copy()

            disposables.add(Observable.create(VideoEntryEmitter(this, data))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(EntryResultConsumer(this, data)))
        } else {
            view?.showNoVideo()
        }
    }

    /**
     * Results reach VideoInfoUpdater on the main thread. Errors go to NoopConsumer and are dropped
     * without further handling.
     */
    fun onJsCallback(jsonData: String) {
        Logger.logWarn(TAG, "callback data $jsonData")
        // Parsing runs on io, and DefaultNameFiller maps each parsed result before it reaches the
        // main thread.
        val disposable = Observable.create(VideoInfoParser(this, jsonData))
                .map(DefaultNameFiller)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VideoInfoUpdater(this), NoopConsumer)


        disposables.add(disposable)
    }

    fun processUrl(url: String) {

        Logger.logWarn("processUrl", "process url >> $url")
        // UrlResolver runs on an io thread, and PageUrlConsumer receives its output on the main
        // thread.
        disposables.add(Observable.create(UrlResolver(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PageUrlConsumer(this)))
    }


    /**
     * Goes back in page history when possible, otherwise closes the page. It returns true in both
     * cases, so the back press is always consumed here.
     */
    override fun handleBackPressed(): Boolean {


        if (view?.canGoBack()!!) {
            view?.goBack()
        } else {
            view?.closePage()
        }


        return true

    }

    override fun onDestroy() {
        super.onDestroy()

        // clear() disposes every pending subscription but leaves the container usable, unlike
        // dispose().
        disposables.clear()
    }

}
