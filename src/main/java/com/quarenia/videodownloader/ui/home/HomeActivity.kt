/*
 * Hosts a three-page pager (browser, progress, finished) under a bottom tab bar, shows a privacy
 * dialog until it is accepted, and routes launch and new intents by an integer flag to tab
 * switches or presenter calls. initView finds the views and builds the adapter; initData then
 * wires the pager, the tab listener and the finished-count receiver, and onDestroy removes them.
 * Progress and finished counts live in atomic counters and are drawn as red-dot badges on the
 * tabs. Fragment lookups rebuild the pager's own fragment tags from the container id the adapter
 * records, so they return null until the pager has set a primary item.
 */
package com.quarenia.videodownloader.ui.home

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.receiver.AbsBroadcastReceiver
import com.quarenia.videodownloader.ui.base.activity.AbsMvpActivity
import com.quarenia.videodownloader.ui.base.fragment.AbsFragment
import com.quarenia.videodownloader.ui.browser.BrowserMainFragment
import com.quarenia.videodownloader.ui.download.DownloadCallback
import com.quarenia.videodownloader.ui.finished.FinishedFragment
import com.quarenia.videodownloader.ui.progress.ProgressFragment
import com.quarenia.videodownloader.ui.support.whatsapp.WhatsAppActivity
import com.quarenia.videodownloader.ui.widget.InterceptViewPager
import com.quarenia.videodownloader.ui.widget.dialog.WebDialog
import com.quarenia.videodownloader.ui.widget.dialog.WebDialogListener
import com.quarenia.videodownloader.ui.widget.maintab.MainTab
import com.quarenia.videodownloader.ui.widget.maintab.RedDotAnimRunnable
import com.quarenia.videodownloader.ui.widget.maintab.TabPageChangeListener
import com.quarenia.videodownloader.util.InputMethodUtil
import com.quarenia.videodownloader.util.log.Logger
import com.quarenia.videodownloader.util.permission.PermissionHolder.StoragePermission
import java.util.concurrent.atomic.AtomicInteger

class HomeActivity : AbsMvpActivity<HomePresenter>(), DownloadCallback, HomeView, WebDialogListener {
    // ===========================================================
    // Fields
    // ===========================================================

    private var viewPager: InterceptViewPager? = null
    private var mainTab: MainTab? = null
    /**
     * Internal so HomeTabClickListener can read the adapter's primary fragment.
     */
    internal var pagerAdapter: HomePagerAdapter? = null
    /**
     * Null until createMainTabListener first runs; onDestroy skips removing it while it is still
     * null.
     */
    private var tabPageListener: TabPageChangeListener? = null
    /**
     * Created only on a first launch and dismissed in onDestroy so it does not outlive the
     * activity.
     */
    private var privacyDialog: WebDialog? = null

    /**
     * Progress badge count: setProgressCount sets it outright, addProgressCount adds to it and
     * resets it to 0 if it goes negative.
     */
    private val progressBadgeCount = AtomicInteger()
    /**
     * Finished badge count: grows through addFinishedCount and is reset when the finished page is
     * selected.
     */
    private val finishedBadgeCount = AtomicInteger()

    /**
     * Each ACTION_ADD_FINISHED_NUM broadcast adds one to the finished badge through
     * addFinishedCount(1).
     */
    private val finishedChangedReceiver = object : AbsBroadcastReceiver() {
        private val activity = this@HomeActivity
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && intent.action == ACTION_ADD_FINISHED_NUM) {
                activity.addFinishedCount(1)
            }
        }
    }

    // ===========================================================
    // Override
    // ===========================================================

    override fun createPresenter(context: Context): HomePresenter = HomePresenter(context)

    override fun initView() {
        viewPager = findViewById(ViewIds.view_pager)
        mainTab = findViewById(ViewIds.main_tab)
        pagerAdapter = HomePagerAdapter(supportFragmentManager)

        // Defaults to true, so the dialog keeps appearing until onAccept stores false.
        val isFirstEnterApp = UiPreferences.getInstance().getBoolean(KEY_IS_FIRST_ENTER_APP, true)
        if (isFirstEnterApp) {
            // An existing dialog is reused rather than replaced.
            if (privacyDialog == null) {
                privacyDialog = WebDialog(this)
            }
            privacyDialog!!.listener = this
            privacyDialog!!.url = "file:///android_asset/web/privacy_dialog.html"
            // Neither an outside touch nor back dismisses it, so leaving it depends on the
            // onAccept and onClose callbacks.
            privacyDialog!!.setCanceledOnTouchOutside(false)
            privacyDialog!!.setCancelable(false)
            privacyDialog!!.show()
        }
    }

    override fun initData() {
        // Local non-null copy; initView must have run first or this throws.
        val viewPager = viewPager!!
        viewPager.setAdapter(pagerAdapter)
        // Any listeners already attached are dropped first, so the tab listener is registered only
        // once.
        viewPager.clearOnPageChangeListeners()
        // createMainTabListener caches its listener, so the instance passed here is the same one
        // removed in onDestroy.
        viewPager.addOnPageChangeListener(createMainTabListener(mainTab))

        // Tab clicks go through HomeTabClickListener, which can let the browser page consume a
        // click before the tab switches.
        mainTab!!.listener = HomeTabClickListener(this)

        val homePresenter = presenter
        val tab = findViewById<MainTab>(ViewIds.main_tab)
        // The presenter must have set currentItem by now; a null value throws here.
        val initialTab = homePresenter.currentItem!!
        homePresenter.view?.selectTab(initialTab)
        // The listener was already created above, so the tab argument is ignored here.
        // onPageSelected is called directly because ViewPager does not fire it when setCurrentItem
        // targets the page it already shows, such as page 0 on first load.
        homePresenter.view?.createMainTabListener(tab)!!.onPageSelected(initialTab)
        // Flag of the launching intent: 1 finished, 2 Facebook, 3 Instagram, 4 url in extra, 6 WhatsApp
        when (homePresenter.flag) {
            // Page index 2 is the finished list.
            1 -> homePresenter.view?.selectTab(2)
            // Flags from the launching intent pass true to openWebViewWithDelay; onNewIntent passes
            // false.
            2 -> homePresenter.openWebViewWithDelay(true, "https://m.facebook.com/")
            3 -> homePresenter.openWebViewWithDelay(true, "https://www.instagram.com/")
            4 -> {
                // The url comes from the current intent's extras; if it is missing, nothing
                // happens.
                val extra = homePresenter.view?.getIntentExtras()?.getString(KEY_INTENT_EXTRA, null)
                if (extra != null) {
                    homePresenter.openWebViewWithDelay(true, extra)
                }
            }
            5 -> homePresenter.openVideoPlayer()
            6 -> homePresenter.view?.openWhatsApp()
        }

        val filter = IntentFilter()
        filter.addAction(ACTION_ADD_FINISHED_NUM)
        // Registered on the app context's LocalBroadcastManager; onDestroy unregisters from the
        // same one.
        val context = MainEntry.getAppContext()!!
        LocalBroadcastManager.getInstance(context).registerReceiver(finishedChangedReceiver, filter)
    }

    /**
     * Always returns the cached instance, so the tab argument matters only on the first call.
     */
    override fun createMainTabListener(tab: MainTab?): TabPageChangeListener {
        if (tabPageListener == null) {
            tabPageListener = TabPageChangeListener(tab)
        }
        return tabPageListener!!
    }

    override fun openWhatsApp() {
        // WhatsAppActivity starts only when the storage permission check returns true.
        if (StoragePermission.checkStoragePermission(null, this, 0)) {
            startActivity(Intent(this, WhatsAppActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_home

    override fun getCurrentItem(): Int {
        // Throws if initView has not set the pager yet.
        return viewPager!!.currentItem
    }

    override fun getCurrentFragment(): AbsFragment? {
        // Whatever the adapter last received in setPrimaryItem, or null before the first call.
        return pagerAdapter?.primaryFragment
    }

    override fun getBrowserFragment(): BrowserMainFragment? {
        var browserFragment: BrowserMainFragment? = null
        val adapter = pagerAdapter
        val fragmentManager = adapter?.fragmentManager
        // containerId is null until the adapter's setPrimaryItem override has run, so this returns
        // null before that, and while the pager has not yet made the browser page.
        if (adapter != null && fragmentManager != null && adapter.containerId != null) {
            // Rebuilds the tag FragmentPagerAdapter gave page 0; with the default getItemId this
            // is "android:switcher:<pagerId>:0".
            browserFragment = fragmentManager.findFragmentByTag(
                HomePagerAdapter.makeFragmentTag(adapter.containerId!!, adapter.getItemId(0))) as BrowserMainFragment?
        }
        return browserFragment
    }

    override fun onDestroy() {
        super.onDestroy()
        InputMethodUtil.clearFocusedInputViews(this)
        privacyDialog?.dismiss()

        if (tabPageListener != null && viewPager != null) {
            viewPager!!.removeOnPageChangeListener(tabPageListener!!)
        }
        mainTab?.onDestroyView()

        // Any exception here, including one from a null app context, is swallowed so onDestroy
        // finishes.
        try {
            val context = MainEntry.getAppContext()!!
            LocalBroadcastManager.getInstance(context).unregisterReceiver(finishedChangedReceiver)
        } catch (ex: Exception) {
            //ignored
        }
    }

    /**
     * Forwards the video to the progress page at position 1, found by its pager tag; does nothing
     * while the adapter or the container id is missing.
     */
    override fun startDownload(info: VideoInfo) {
        val adapter = pagerAdapter
        if (adapter != null) {
            var downloadFragment: ProgressFragment? = null
            val fragmentManager = adapter.fragmentManager
            if (fragmentManager != null && adapter.containerId != null) {
                downloadFragment = fragmentManager.findFragmentByTag(
                    HomePagerAdapter.makeFragmentTag(adapter.containerId!!, adapter.getItemId(1))) as ProgressFragment
            }
            downloadFragment?.startDownload(info)
        }
    }

    /**
     * While the finished list is on screen, it is refreshed and the badge count stays unchanged;
     * otherwise the count grows and the badge text is capped. Example: a count of 98 plus 1 shows
     * "99", and one more shows "99+".
     */
    override fun addFinishedCount(number: Int) {
        val currentFragment = getCurrentFragment()
        if (currentFragment is FinishedFragment) {
            currentFragment.refreshList()
        } else if (mainTab != null) {
            val tab = mainTab!!
            val dotNums = finishedBadgeCount.addAndGet(number)
            val redDot = tab.findViewById<TextView>(ViewIds.tab_finished_red_dot)
            redDot.text = if (dotNums > MAX_DOT_NUMS) DOT_NUMS_TEXT else dotNums.toString()
            // The previous animator is passed in, and the one returned is stored for the next
            // call.
            tab.scaleAnimator = MainTab.animateScale(redDot, tab.scaleAnimator)
            tab.setFinishedRedDotVisible(true)
        }
    }

    override fun setProgressCount(number: Int) {
        progressBadgeCount.set(number)
        updateProgressDot()
    }

    override fun addProgressCount(number: Int) {
        // Example: a count of 1 plus -2 gives -1, which is reset to 0, and the dot is hidden.
        if (progressBadgeCount.addAndGet(number) < 0) {
            progressBadgeCount.set(0)
        }
        updateProgressDot()
    }

    /**
     * Shows the count, or "99+" above 99, on the progress dot while the count is positive, and
     * hides the dot at zero. Every positive update also posts a RedDotAnimRunnable to the dot view
     * with a 300 ms delay.
     */
    private fun updateProgressDot() {
        Logger.logDebug(TAG_DOWNLOAD, "updateProgressTxt() progressDotNums = " + progressBadgeCount.get())
        if (progressBadgeCount.get() > 0) {
            mainTab?.let {
                val dotNums = progressBadgeCount.get()
                val redDot = it.findViewById<TextView>(ViewIds.tab_progress_red_dot)
                redDot.text = if (dotNums > MAX_DOT_NUMS) DOT_NUMS_TEXT else dotNums.toString()
                it.findViewById<TextView>(ViewIds.tab_progress_red_dot).postDelayed(RedDotAnimRunnable(it), 300)
            }
            mainTab?.setProgressRedDotVisible(true)
        } else {
            mainTab?.setProgressRedDotVisible(false)
        }
    }

    override fun selectTab(index: Int) {
        // Switches without smooth scrolling.
        viewPager?.setCurrentItem(index, false)

        // When the adapter's primary fragment is the finished page, its badge count and dot are
        // cleared.
        if (pagerAdapter?.primaryFragment is FinishedFragment) {
            finishedBadgeCount.set(0)
            mainTab?.setFinishedRedDotVisible(false)
        }
    }

    override fun getDownloadStatus(name: String): DownloadStatus {
        return DownloadStorage.getDownloadStatus(name)
    }

    override fun onContentCreated(savedInstanceState: Bundle?) {
        super.onContentCreated(savedInstanceState)
        Logger.logDebug("HomeActivityTag", "onContentCreated = $intent")
        // initData later branches on the presenter's flag and currentItem.
        presenter.handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.logDebug("HomeActivityTag", "onNewIntent = $intent")
        if (intent != null) {
            // Replaces the stored intent so getIntentExtras, used by flag 4, reads this intent's
            // extras.
            setIntent(intent)
            val homePresenter = presenter
            // A missing flag gives 0, which matches no branch.
            val flag = intent.getIntExtra(KEY_INTENT_FLAG, 0)
            Logger.logDebug("HomePresenter", "onNewIntent: flag = $flag, 1Finish/2Facebook/3Ins")
            when (flag) {
                1 -> homePresenter.view?.selectTab(2)
                2 -> homePresenter.openWebViewWithDelay(false, "https://m.facebook.com/")
                3 -> homePresenter.openWebViewWithDelay(false, "https://www.instagram.com/")
                6 -> homePresenter.view?.openWhatsApp()
                4 -> {
                    val extra = homePresenter.view?.getIntentExtras()?.getString(KEY_INTENT_EXTRA, null)
                    if (extra != null) {
                        homePresenter.openWebViewWithDelay(false, extra)
                    }
                }
                5 -> homePresenter.openVideoPlayer()
            }
        }
    }

    override fun getIntentExtras(): Bundle? {
        // Extras of the current intent, which after onNewIntent is the newest one.
        return intent.extras
    }

    override fun onAccept() {
        // Storing false keeps initView from showing the dialog on later launches.
        UiPreferences.getInstance().putBoolean(KEY_IS_FIRST_ENTER_APP, false)
    }

    override fun onClose() {
        // Closing the dialog ends the activity instead of letting the user continue.
        finish()
    }

    // ===========================================================
    // Methods
    // ===========================================================

    companion object {
        // ===========================================================
        // Constants
        // ===========================================================
        private const val KEY_IS_FIRST_ENTER_APP = "IS_FIRST_ENTER_APP"
        private const val DOT_NUMS_TEXT = "99+"
        /**
         * Badge counts above this are drawn as DOT_NUMS_TEXT.
         */
        private const val MAX_DOT_NUMS = 99
        private const val TAG_DOWNLOAD = "downloadStatus_num"
        private const val KEY_INTENT_FLAG = " flag"
        private const val KEY_INTENT_EXTRA = " extra"
        private const val ACTION_ADD_FINISHED_NUM = "action_add_finished_num"

        /**
         * CLEAR_TOP with SINGLE_TOP means an instance already in the task is brought to the top
         * and gets onNewIntent, instead of a new instance being created.
         */
        fun createIntent(context: Context, flag: Int, extra: String?): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(KEY_INTENT_FLAG, flag)
            // A null extra is not stored, so flag 4 then has nothing to open.
            if (extra != null) {
                intent.putExtra(KEY_INTENT_EXTRA, extra)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }
    }
}
