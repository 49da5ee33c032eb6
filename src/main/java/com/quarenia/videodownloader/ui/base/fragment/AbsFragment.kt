/*
 * Fragment base that inflates getLayoutId between the preInflate and postInflate hooks, sizes an
 * optional status-bar placeholder to the system bar height, and calls initView and initData once
 * the host activity is created. Views are found through findViewCached, which memoizes lookups in
 * the fragment's view. The cache is emptied when the view is destroyed, so a recreated view is not
 * served stale entries.
 */
package com.quarenia.videodownloader.ui.base.fragment

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.util.log.Logger
import com.quarenia.videodownloader.util.view.DisplayUtils

/**
 * @description: Fragment的基类，提供初始化View、初始化Data、沉浸式的设置以及内部fragment的回退事件处理
 */
abstract class AbsFragment : Fragment() {
    private var viewCache: HashMap<Int, View?>? = null
    private var mContentView: View? = null
    private var mContext: Context? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Application context used for resource lookups; activity!! throws if the fragment is not
        // attached.
        mContext = activity!!.applicationContext

        LayoutInflater.from(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        preInflate(savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(getLayoutId(), container, false)
        // getView() is still null here, so findViewCached returns null and caches nothing until
        // onCreateView has returned.
        postInflate(savedInstanceState)

        val statusBarView: LinearLayout? = mContentView?.findViewById(R.id.common_status_bar_layout)

        Logger.logDebug("@@@tly", "statusBarView = " + statusBarView)

        if (statusBarView != null) {
            val context: Context = activity!!
            var statusBarHeight = 0
            // Same reflective read of the internal status_bar_height dimension as the activity
            // base; any failure keeps 0, which takes the 24 dp fallback below.
            try {
                val c = Class.forName("com.android.internal.R\$dimen")
                val o = c.newInstance()
                val field = c.getField("status_bar_height")
                val x = Integer.parseInt(field.get(o).toString())
                statusBarHeight = context.resources.getDimensionPixelSize(x)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

            Logger.logDebug("@@@tly", "statusBarHeight = " + statusBarHeight)

            val params = statusBarView.layoutParams
            params.height = if (statusBarHeight == 0) DisplayUtils.dpToPx(activity!!, 24f) else statusBarHeight

            statusBarView.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.status_bar_color))
        }

        return mContentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView, so getView() is set and findViewCached works inside these
        // hooks.
        initView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    protected open fun preInflate(savedInstanceState: Bundle?) {

    }

    open fun postInflate(savedInstanceState: Bundle?) {

    }

    /**
     * The default false leaves the back press unconsumed.
     */
    open fun handleBackPressed(): Boolean {
        // override this method
        return false
    }

    /**
     * Found nulls are stored but treated as misses, so they are looked up again; while there is no
     * view, nothing is cached.
     */
    open fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var result: View? = viewCache!![viewId]
        if (result == null) {
            val contentView = getView()
            if (contentView == null) {
                result = null
            } else {
                result = contentView.findViewById(viewId)
                viewCache!![viewId] = result
            }
        }
        return result
    }

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * The fragment's view; support-fragment 28 has no requireView, so it is given here.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View")
}
