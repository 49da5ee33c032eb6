/*
 * Hosts a WebView browser page whose logic lives in a BrowserPagePresenter. initData configures
 * the WebView and wires the listener helpers. Typed URLs go to the presenter through dispatchUrl,
 * and the presenter calls back through the BrowserPageView methods to show URLs, load pages and
 * open download dialogs. When a page finishes loading, a global script and, for recognised URL
 * prefixes, a site script read from assets are evaluated in the page. Child views are looked up on
 * every access instead of being cached, so they only work between view creation and destruction.
 */
package com.quarenia.videodownloader.ui.browser

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.gson.JsonObject
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.ui.base.fragment.AbsMvpFragment
import com.quarenia.videodownloader.ui.history.HistoryDateUtils
import com.quarenia.videodownloader.ui.history.HistoryInfo
import com.quarenia.videodownloader.ui.history.HistoryStorage
import com.quarenia.videodownloader.ui.widget.dialog.DownloadDialog
import com.quarenia.videodownloader.ui.widget.dialog.TipDialog
import com.quarenia.videodownloader.ui.widget.webview.DLWebView
import com.quarenia.videodownloader.util.AssetUtils
import com.quarenia.videodownloader.util.log.Logger
import com.quarenia.videodownloader.util.view.DisplayUtils

/**
 * 浏览器页面
 */
class BrowserFragment : AbsMvpFragment<BrowserPagePresenter>(), BackPressHandler, BrowserPageView {

    /**
     * Log tag for this fragment's warnings.
     */
    internal val TAG = "BrowserFragment"

    /**
     * Typed access to the base class presenter; it can be null, so callers use safe calls or
     * return early.
     */
    internal val pagePresenter: BrowserPagePresenter?
        get() = presenter

    /**
     * Created on the first showVideoInfo call and reused afterwards; dismissed in onDestroyView.
     */
    private var downloadDialog: DownloadDialog? = null

    /**
     * Created once on the first showNoVideo call and shown again on later calls.
     */
    private var tipDialog: TipDialog? = null

    override fun createPresenter(context: Context): BrowserPagePresenter {
        return BrowserPagePresenter(context)
    }

    override fun initView() {}

    /**
     * Without a presenter nothing is set up. On recreation the URL saved under
     * presenter.stateUrlKey is reloaded; on a fresh start the presenter reads the fragment
     * arguments instead.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenter = pagePresenter ?: return
        presenter.viewCreated = true

        if (savedInstanceState != null) {
            // 恢复上次地址
            presenter.currentUrl = savedInstanceState.getString(presenter.stateUrlKey, "")
            // takeIf drops an empty saved string, so nothing is loaded when no URL was stored.
            val url = presenter.currentUrl.takeIf { it.isNotEmpty() }
            if (url != null) presenter.view?.openFallbackUrl(url)
        } else {
            presenter.loadArguments()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_browser
    }

    override fun initData() {
        // 返回首页
        home.setOnClickListener(ForwardingClickListener(this))

        // The client is built around the presenter; when there is no presenter, null is assigned
        // and the WebView falls back to its default handling.
        webView!!.webViewClient = pagePresenter?.let { BrowserWebViewClient(it) }
        // 允许内容访问
        webView!!.settings.allowContentAccess = true
        // 允许访问文件系统
        webView!!.settings.allowFileAccess = true
        // 启用数据库
        webView!!.settings.databaseEnabled = true
        // 启用 DOM 存储（localStorage/sessionStorage）
        webView!!.settings.domStorageEnabled = true

        // 启用缓存
        @Suppress("DEPRECATION") webView!!.settings.setAppCacheEnabled(true)
        // 显示全部
        webView!!.settings.loadWithOverviewMode = true
        // Together with loadWithOverviewMode, pages with a wide layout open zoomed out to fit the
        // screen width.
        webView!!.settings.useWideViewPort = true
        // 显示图片放大缩小
        webView!!.settings.builtInZoomControls = true
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        webView!!.settings.displayZoomControls = false
        webView!!.settings.setSupportZoom(true)

        //打开js
        webView!!.settings.javaScriptEnabled = true
        //js新建窗口
        webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        // 禁止从文件 URL 访问其他来源
        webView!!.settings.allowFileAccessFromFileURLs = false
        webView!!.settings.allowUniversalAccessFromFileURLs = false
        // 先关闭图片加载，等页面加载完成后再开启
        webView!!.settings.loadsImagesAutomatically = false
        // 默认缓存模式
        webView!!.settings.cacheMode = WebSettings.LOAD_DEFAULT

        // The chrome client receives the fragment itself, not the presenter.
        webView!!.webChromeClient = BrowserChromeClient(this)
        // Page scripts reach the bridge through the global object named browser. The !! throws if
        // the presenter is missing at this point.
        webView!!.addJavascriptInterface(BrowserJsBridge(pagePresenter!!), "browser")


        //下载弹窗
        downloadImg.setOnClickListener(DownloadClickListener(this))

        //监听输入框数据
        urlInput.onFocusChangeListener = UrlFocusChangeListener(this)
        // 处理输入框，键盘回车键、搜索事件
        urlInput.setOnEditorActionListener(UrlEditorActionListener(this))

        // 刷新
        refreshClose.setOnClickListener(UrlClearOrReloadClickListener(this))

    }

    /**
     * Entry point for the listener helpers; it does nothing without a presenter.
     */
    internal fun dispatchUrl(url: String) {
        pagePresenter?.processUrl(url)
    }

    /**
     * The cast throws if the parent fragment is absent or is not a BrowserMainFragment.
     */
    override fun closePage() {
        (parentFragment as BrowserMainFragment).showPrimaryFragment()
    }

    /**
     * Always returns false, so this fragment never consumes a back press; navigation goes through
     * canGoBack and goBack instead.
     */
    override fun handleBackPress(): Boolean {
        return false
    }

    override fun animateDownloadIcon() {
        downloadImg.setImageResource(R.drawable.vd_icon_browser_download_centre)
        // The cast below throws unless download_anim is a frame animation drawable.
        downloadImg.setImageResource(R.drawable.download_anim)
        (downloadImg.drawable as AnimationDrawable).start()
    }

    override fun resetDownloadIcon() {
        // Gray icon marks a page with no downloadable video.
        downloadImg.setImageResource(R.drawable.vd_icon_browser_download_gray)
    }

    override fun hideLoading() {
        progress.visibility = View.GONE
    }

    override fun showUrl(currentUrl: String?) {
        // The progress bar appears when a load begins and is hidden again in onPageFinished.
        progress.visibility = View.VISIBLE
        urlInput.text = Editable.Factory.getInstance().newEditable(currentUrl)
    }

    /**
     * Clears any video info from the previous page, resets the icon and hides progress. The input
     * is rewritten only when it differs from presenter.currentUrl, so matching text is left
     * untouched.
     */
    override fun onPageFinished(view: WebView, url: String) {
        pagePresenter?.videoInfo?.let {
            pagePresenter?.videoInfo = null
        }
        pagePresenter?.view?.resetDownloadIcon()
        hideLoading()
        if (urlInput.text.toString() != pagePresenter?.currentUrl) {
            urlInput.text =
                Editable.Factory.getInstance().newEditable(pagePresenter?.currentUrl)
        }
        Logger.logWarn(TAG, "global js")
        // 按需读取全局注入脚本
        if (TextUtils.isEmpty(AssetUtils.globalJs)) {
            AssetUtils.globalJs = AssetUtils.readAsset("js/global_inject.js")
        }
        webView!!.evaluateJavascript("javascript:${AssetUtils.globalJs}", null)
        // 页面加载完成后开启图片加载
        if (!webView!!.settings.loadsImagesAutomatically) {
            webView!!.settings.loadsImagesAutomatically = true
        }
    }

    //********************注入数据
    override fun injectPageScript(url: String?) {
        val mCurrentUrl = pagePresenter?.currentUrl ?: return
        Logger.logWarn(TAG, url.toString())
        if (mCurrentUrl.endsWith("mp4")) {
            Logger.logWarn(TAG, "inject mp4 js")
            // Builds the same JSON shape a page script reports, with videoSrc and an empty poster,
            // and feeds it straight into onJsCallback.
            val jsonObject = JsonObject()
            jsonObject.addProperty("videoSrc", mCurrentUrl)
            jsonObject.addProperty("poster", "")
            pagePresenter?.onJsCallback(jsonObject.toString())
        } else if (mCurrentUrl.startsWith("https://m.facebook.com/")) {
            webView?.let {
                if (TextUtils.isEmpty(AssetUtils.facebookJs)) {
                    AssetUtils.facebookJs = AssetUtils.readAsset("js/facebook_inject.js")
                }
                it.evaluateJavascript("javascript:${AssetUtils.facebookJs}", null)
            }
            Logger.logWarn(TAG, "inject fb js")
            // Records when a script was last injected for this site.
            UiPreferences.getInstance().putLong("FACEBOOK_LAST_TIMESTAMP", System.currentTimeMillis())
        } else if (mCurrentUrl.startsWith("https://www.instagram.com/")) {
            webView?.let {
                if (TextUtils.isEmpty(AssetUtils.instagramJs)) {
                    AssetUtils.instagramJs = AssetUtils.readAsset("js/instagram_inject.js")
                }
                it.evaluateJavascript("javascript:${AssetUtils.instagramJs}", null)
            }
            Logger.logWarn(TAG, "inject ins js")
            UiPreferences.getInstance().putLong("INSTAGRAM_LAST_TIMESTAMP", System.currentTimeMillis())
        } else if (mCurrentUrl.startsWith("https://www.pornhub.com/")) {
            // pornhub
            Logger.logWarn(TAG, "inject pronhub js")
            webView?.let {
                if (TextUtils.isEmpty(AssetUtils.pornhubJs)) {
                    AssetUtils.pornhubJs = AssetUtils.readAsset("js/pornhub_inject.js")
                }
                it.evaluateJavascript("javascript:${AssetUtils.pornhubJs}", null)
            }
        } else if (mCurrentUrl.startsWith("https://m.youtube.com/")) {
            // This prefix gets no script and is treated like an unknown page: no video info and a
            // gray icon.
            resetDownloadIcon()
            pagePresenter?.videoInfo = null
        } else if (mCurrentUrl.startsWith("https://mobile.twitter.com/")) {
            Logger.logWarn(TAG, "inject twitter js")
            webView?.let {
                if (TextUtils.isEmpty(AssetUtils.twitterJs)) {
                    AssetUtils.twitterJs = AssetUtils.readAsset("js/twitter_inject.js")
                }
                it.evaluateJavascript("javascript:${AssetUtils.twitterJs}", null)
            }
        } else if (mCurrentUrl.contains("tumblr.com")) {
            Logger.logWarn(TAG, "inject tumblr js")
            webView?.let {
                if (TextUtils.isEmpty(AssetUtils.tumblrJs)) {
                    AssetUtils.tumblrJs = AssetUtils.readAsset("js/tumblr_inject.js")
                }
                it.evaluateJavascript("javascript:${AssetUtils.tumblrJs}", null)
            }
        } else {
            // Unrecognised pages clear any stale video info so the dialog cannot offer a previous
            // page's video.
            resetDownloadIcon()
            pagePresenter?.videoInfo = null
        }
    }

    /**
     * Other request codes are ignored. On Lollipop and later, parseResult turns the result code
     * and intent into a Uri array, which is null when the user cancels.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileCallbackLollipop?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        resultCode, data
                    )
                )
            } else {
                fileCallback?.onReceiveValue(data?.data)
            }
        }
    }

    fun resumeWebView() {
        // Does nothing once the view is gone, because webView is then null.
        webView?.onResume()
    }

    fun pauseWebView() {
        webView?.onPause()
    }

    /**
     * Pending file-chooser callbacks; onActivityResult hands the picked file to whichever one is
     * set.
     */
    internal var fileCallbackLollipop: ValueCallback<Array<Uri>>? = null
    internal var fileCallback: ValueCallback<Uri>? = null
    /**
     * State for a page-requested custom view such as full-screen video; this class only declares
     * it.
     */
    internal var customViewCallback: WebChromeClient.CustomViewCallback? = null
    internal var customViewContainer: FrameLayout? = null
    internal var customView: View? = null

    /**
     * The URL is stored in the arguments under "url" and pendingLoad is set, so the presenter
     * loads it later instead of now.
     */
    fun showUrlArgument(url: String) {
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments!!.putString("url", url)
        pagePresenter?.pendingLoad = true
    }

    /**
     * Only the first grant result is checked. When it is granted for PERMISSION_REQUEST_CODE,
     * video info is requested again; a denial does nothing.
     */
    @TargetApi(23)
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && requestCode == PERMISSION_REQUEST_CODE
        ) {
            pagePresenter?.requestVideoInfo()
        }
    }

    /**
     * Uses the same prefixes as injectPageScript. Direct mp4 links, the mobile video site branch
     * and unknown pages all map to "". Without a presenter the result is also "".
     */
    override fun getPageSource(): String {
        val url = pagePresenter?.currentUrl ?: return ""
        return when {
            url.startsWith("https://m.facebook.com/") -> {
                "facebook"
            }
            url.startsWith("https://www.instagram.com/") -> {
                "instagram"
            }
            url.startsWith("https://www.pornhub.com/") -> {
                "pornhub"
            }
            url.startsWith("https://mobile.twitter.com/") -> {
                "twitter"
            }
            url.contains("tumblr.com") -> {
                "tumblr"
            }
            else -> ""
        }
    }

    override fun raiseDownloadButton() {
        // Moves the icon up by 45dp; for example, at 2 px per dp the offset is -90 px. Without a
        // context it stays at 0.
        val offset = context?.let { -DisplayUtils.dpToPx(it, 45f) } ?: 0
        downloadImg.translationY = offset.toFloat()
    }

    override fun lowerDownloadButton() {
        downloadImg.translationY = 0F
    }

    /**
     * The first call binds a new dialog, and later calls refresh the same instance. The callbacks
     * are reassigned on every call, so the play callback always carries the latest status.
     */
    override fun showVideoInfo(data: VideoInfo, videoDownloadInfo: DownloadStatus?) {
        Logger.logWarn(TAG, data.toString())
        videoDownloadInfo?.let { Logger.logWarn(TAG, it.toString()) }
        if (downloadDialog == null) {
            // The cast throws if the fragment is not attached to an activity.
            downloadDialog = DownloadDialog(activity as Activity)
            downloadDialog!!.bind(data, videoDownloadInfo)
        } else {
            downloadDialog!!.refresh(data, videoDownloadInfo)
        }
        downloadDialog!!.apply {
            onDownload = DownloadPopCallback(this@BrowserFragment)
            onPlay = PlayVideoCallback(this@BrowserFragment, videoDownloadInfo)
            onCheck = OpenProgressCallback(this@BrowserFragment)
            show()
        }
    }

    override fun showNoVideo() {
        if (tipDialog == null) {
            tipDialog = TipDialog(activity as Activity)
        }
        tipDialog!!.show()
    }

    override fun canGoBack(): Boolean {
        // Throws once the view is destroyed, because webView is then null.
        return webView!!.canGoBack()
    }

    override fun goBack() {
        webView!!.goBack()
    }

    override fun openFallbackUrl(url: String) {
        // Loads the URL as given, with no further changes; the presenter does any URL processing
        // before calling this.
        Logger.logWarn("processUrl", "处理后的地址 >> $url")
        webView!!.loadUrl(url)
    }


    /**
     * requireView throws when there is no view, while webView instead returns null.
     */
    private val home: ImageView
        get() = requireView().findViewById(R.id.browser_home)
    private val webView: DLWebView?
        get() = view?.findViewById(R.id.webview)
    private val downloadImg: ImageView
        get() = requireView().findViewById(R.id.download_img)
    private val progress: ProgressBar
        get() = requireView().findViewById(R.id.progress)
    private val urlInput: EditText
        get() = requireView().findViewById(R.id.browser_url)
    private val refreshClose: ImageView
        get() = requireView().findViewById(R.id.iv_close_refresh)

    /**
     * Prefers the current URL, then the URL the load started from, then "".
     */
    internal fun getWebViewUrl(): String {
        val url = webView!!.url
        val originalUrl = webView!!.originalUrl
        return when {
            url != null -> {
                url
            }
            originalUrl != null -> {
                originalUrl
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Appends the current page to stored history. An entry with the same title and URL as the last
     * stored one, and at most 60000 ms (one minute) later, is skipped unless the day has changed.
     * Example: last at 23:59:30, new at 00:00:10, so only 40 s apart, but on a new day, so it is
     * stored. An empty URL stores nothing but is still logged.
     */
    internal fun addHistory() {
        webView?.let {
            val historyInfo = HistoryInfo(it.title, getWebViewUrl())
            if (historyInfo.url != "") {
                val historyList = HistoryStorage.loadHistoryInfos()
                historyInfo.logoColor = HistoryDateUtils.randomLogoColor()
                if (historyList.isNotEmpty()) {
                    // Only the most recent entry is compared, so an older identical entry does not
                    // block a new one.
                    val lastInfo = historyList.get(historyList.size - 1)
                    // 在1min之内存在之前的记录名称与地址都相等的时候则认定为重复数据
                    if (lastInfo.name != historyInfo.name || lastInfo.url != historyInfo.url || historyInfo.timeStamp - lastInfo.timeStamp > 60000) {
                        historyList.add(historyInfo)
                        HistoryStorage.saveHistoryInfos(historyList)
                    } else if (!HistoryDateUtils.isSameDay(historyInfo.timeStamp, lastInfo.timeStamp)) {
                        // 但如果两个记录已经跨日，需要新增一个记录
                        historyList.add(historyInfo)
                        HistoryStorage.saveHistoryInfos(historyList)
                    }
                } else {
                    historyList.add(historyInfo)
                    HistoryStorage.saveHistoryInfos(historyList)
                }
            }
            Logger.logDebug("addHistory", "title = ${it.title} , url = ${getWebViewUrl()}")
        }
    }

    /**
     * The two request codes are distinct, so the file-chooser result and the permission result are
     * never mixed up.
     */
    companion object {
        // 文件选择的请求码
        internal const val FILE_CHOOSER_REQUEST_CODE = 2
        // 权限申请的请求码
        internal const val PERMISSION_REQUEST_CODE = 1

        /**
         * Returns a new fragment on every call.
         */
        fun getInstance(): BrowserFragment = BrowserFragment()
    }

    override fun onDestroyView() {
        // Looked up once: after removeView the view lookup no longer finds it.
        val webView = this.webView
        // The WebView is detached from its parent and cleared of children before destroy, and the
        // dialogs are dismissed before the base class tears the view down.
        if (webView!!.parent != null) {
            (webView!!.parent as? ViewGroup)?.removeView(webView)
        }
        webView!!.removeAllViews()
        webView!!.destroy()
        downloadDialog?.dismiss()
        tipDialog?.dismiss()
        super.onDestroyView()
    }

}
