/*
 * Hosts two child fragments, an entrance page and a web page, and switches between them in its own
 * child fragment manager. currentFragmentIndex records which child is showing and drives back
 * handling, visibility forwarding and saved state. Each switch sets both children's
 * userVisibleHint and pauses or resumes the web page's WebView, so only the shown child acts as
 * visible. After recreation, children still held by the manager are found by class simple name and
 * reused instead of being created again.
 */
package com.quarenia.videodownloader.ui.browser

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.ui.base.fragment.AbsFragment
import com.quarenia.videodownloader.ui.base.fragment.AbsMvpFragment
import com.quarenia.videodownloader.util.FragmentUtilsHolder
import com.quarenia.videodownloader.util.log.Logger

class BrowserMainFragment : AbsMvpFragment<BrowserNavPresenter>(), BackPressHandler, BrowserNavView {
    private val mTag = "BrowserMainFragment"
    private val currentFragmentKey = "CURRENT_FRAGMENT_KEY"

    /**
     * Both children are assigned in postInflate, and the show methods apply !! to them, so those
     * methods must only run after postInflate.
     */
    private var primaryFragment: BrowserEntranceFragment? = null
    private var webFragment: BrowserFragment? = null

    // 1: entrance page shown, 2: web page shown
    private var currentFragmentIndex: Int = 0

    override fun createPresenter(context: Context): BrowserNavPresenter {
        return BrowserNavPresenter(context)
    }

    override fun initView() {
        requireView().findViewById<ImageView>(ViewIds.title_right_img).setImageResource(R.drawable.wallet_me_icon_setting)
        requireView().findViewById<ImageView>(ViewIds.title_right_img).setOnClickListener(TitleAboutClickListener(this))
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_browser_main
    }

    override fun postInflate(savedInstanceState: Bundle?) {
        super.postInflate(savedInstanceState)

        // The lookup uses the class simple name as the tag. A fragment found under that tag is
        // reused rather than replaced by a new instance.
        val retainedPrimary = childFragmentManager.findFragmentByTag(BrowserEntranceFragment::class.java.simpleName)
        primaryFragment = if (retainedPrimary != null) {
            retainedPrimary as BrowserEntranceFragment
        } else {
            BrowserEntranceFragment.getInstance()
        }
        val retainedWeb = childFragmentManager.findFragmentByTag(BrowserFragment::class.java.simpleName)
        webFragment = if (retainedWeb != null) {
            retainedWeb as BrowserFragment
        } else {
            BrowserFragment.getInstance()
        }

        // A fresh start shows the entrance page. On restore, only the saved index is read back and
        // no switch is made.
        if (savedInstanceState == null) {
            showPrimaryFragment()
        } else {
            // getInt gives 0 when the key is absent, and index 0 selects no navigation handler.
            currentFragmentIndex = savedInstanceState.getInt(currentFragmentKey)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(currentFragmentKey, currentFragmentIndex)
    }

    /**
     * Index 1 maps to the entrance page and 2 to the web page. The starting value 0, or any other
     * number, yields null.
     */
    override fun getNavigationHandler(): AbsFragment? {
        Logger.logDebug(mTag, "mCurrentFragmentIndex = $currentFragmentIndex")
        if (currentFragmentIndex == 1) {
            return primaryFragment
        } else if (currentFragmentIndex == 2) {
            return webFragment
        }
        return null
    }

    /**
     * Hides the web page and shows the entrance page, sets the hints to match, and calls
     * pauseWebView on the now hidden web page.
     */
    fun showPrimaryFragment() {
        FragmentUtilsHolder.INSTANCE.switchFragment(childFragmentManager, webFragment!!, primaryFragment!!)
        primaryFragment?.userVisibleHint = true
        webFragment?.userVisibleHint = false
        webFragment?.pauseWebView()
        currentFragmentIndex = 1
    }

    fun loadUrl(url: String) {
        // A page whose view exists resolves the URL as its address bar does and loads it at once. One
        // not created yet gets it handed over before it becomes visible and resumes, and loads it once
        // created and visible.
        if (webFragment?.view != null) webFragment?.dispatchUrl(url) else webFragment?.showUrlArgument(url)
        // The switch happens on both branches above, so loadUrl always ends with the web page
        // shown and the index set to 2.
        FragmentUtilsHolder.INSTANCE.switchFragment(childFragmentManager, primaryFragment!!, webFragment!!)
        primaryFragment?.userVisibleHint = false
        webFragment?.userVisibleHint = true
        webFragment?.resumeWebView()

        currentFragmentIndex = 2
    }

    /**
     * The back press goes to whichever child the index selects. It returns false, meaning
     * unhandled, when there is no handler or the child is not a BackPressHandler.
     */
    override fun handleBackPress(): Boolean {
        if (getNavigationHandler() != null) {
            val handlerFragment = getNavigationHandler()
            if (handlerFragment is BackPressHandler) {
                return handlerFragment.handleBackPress()
            }
        }
        return false
    }

    /**
     * Only the current child is told about this fragment's visibility. The other child keeps the
     * hint it got at the last switch.
     */
    override fun onBecomeVisible() {
        if (currentFragmentIndex == 2) {
            webFragment?.userVisibleHint = true
            webFragment?.resumeWebView()
        } else if (currentFragmentIndex == 1) {
            primaryFragment?.userVisibleHint = true
        }
    }

    /**
     * Mirrors onBecomeVisible: it clears the current child's hint and pauses the WebView when the
     * web page is the one showing.
     */
    override fun onBecomeHidden() {
        if (currentFragmentIndex == 2) {
            webFragment?.userVisibleHint = false
            webFragment?.pauseWebView()
        } else if (currentFragmentIndex == 1) {
            primaryFragment?.userVisibleHint = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): BrowserMainFragment = BrowserMainFragment()
    }
}
