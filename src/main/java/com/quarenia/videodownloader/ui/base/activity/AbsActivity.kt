/*
 * Base activity that builds each screen in a fixed order: optional fullscreen flag, layout from
 * getLayoutId, status-bar styling, then the subclass hooks onContentCreated, initView and
 * initData. Status-bar styling lets content draw behind the bar and sizes a placeholder view to
 * the system bar height. Views are found through findViewCached, which memoizes findViewById by
 * id. Back presses go first to FragmentBackHandler and reach the default activity behaviour only
 * when it reports them unhandled.
 */
package com.quarenia.videodownloader.ui.base.activity

import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.util.BackHandler
import com.quarenia.videodownloader.util.FragmentBackHandler
import com.quarenia.videodownloader.util.log.Logger
import com.quarenia.videodownloader.util.view.DisplayUtils

/**
 * @description: Activity的基类，提供初始化View、初始化Data、沉浸式的设置以及内部fragment的回退事件处理
 */
abstract class AbsActivity : AppCompatActivity() {

    abstract fun initView()

    abstract fun initData()

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun onContentCreated(savedInstanceState: Bundle?) {

    }

    open fun isFullScreen(): Boolean {
        return false
    }

    open fun useStatusBarTint(): Boolean {
        return true
    }

    /**
     * Lazily created map from view id to the last found view; nothing in this class removes
     * entries, so it lives as long as the activity.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var backHandler: BackHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFullScreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // A non-positive id skips inflation here, leaving the content to the subclass.
        if (getLayoutId() > 0) {
            super.setContentView(getLayoutId())
        }

        if (useStatusBarTint()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上动态设置状态栏
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.statusBarColor = 0
                // Android 6.0以上可设置状态栏字体颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above this replaces the flags set above, dropping
                    // LAYOUT_STABLE and asking for dark status-bar icons.
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//状态栏设置为透明颜色
                    // Reached only on API 21 and 22, where this tint replaces the colour set just
                    // above.
                    window.statusBarColor = ContextCompat.getColor(applicationContext,R.color.black_20)
                }
            } else {
                // Before API 21 the bar is made translucent through the window flag instead.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            // Placeholder view from the layout that reserves room for the status bar, since
            // content now draws beneath it.
            val statusBarView: LinearLayout? = findViewCached(ViewIds.common_status_bar_layout) as LinearLayout?
            if (statusBarView != null) {
                var statusBarHeight = 0
                // Reads the platform's internal status_bar_height dimension by reflection; any
                // failure leaves the height at 0.
                try {
                    val c = Class.forName("com.android.internal.R\$dimen")
                    val o = c.newInstance()
                    val field = c.getField("status_bar_height")
                    val x = Integer.parseInt(field.get(o).toString())
                    statusBarHeight = resources.getDimensionPixelSize(x)
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }

                Logger.logDebug("@@@tly", "statusBarHeight = " + statusBarHeight)

                val params = statusBarView.layoutParams
                // A height of 0, as left by a failed lookup, falls back to 24 dp converted to
                // pixels.
                params.height = if (statusBarHeight == 0) DisplayUtils.dpToPx(this, 24f) else statusBarHeight

                statusBarView.setBackgroundColor(ContextCompat.getColor(applicationContext,R.color.status_bar_color))
            }
        }

        // The hooks run only after the layout and status-bar setup, so they can rely on both.
        onContentCreated(savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 触发fragment回退事件
     */
    override fun onBackPressed() {
        // The handler is fetched on the first back press and kept for later ones.
        if (backHandler == null) {
            backHandler = FragmentBackHandler
        }
        if (!backHandler!!.isBackHandled(supportFragmentManager)) {
            super.onBackPressed()
        }
    }

    /**
     * A cached null counts as a miss, so an id absent from the layout is searched again on every
     * call.
     */
    open fun findViewCached(viewId: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }

        var result: View? = viewCache!![viewId]
        if (null == result) {
            result = findViewById(viewId)
            viewCache!![viewId] = result
        }

        return result
    }
}
