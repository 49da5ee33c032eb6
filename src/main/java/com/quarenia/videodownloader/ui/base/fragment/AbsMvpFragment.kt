/*
 * Fragment base that pairs itself with a presenter from createPresenter and relays visibility,
 * resume, pause, save-state and back-press events to it. The presenter lives as long as the
 * fragment but is bound to each view. postInflate attaches it and calls its onCreate, and
 * onDestroyView calls its onDestroy and detaches it, so a recreated view gets a fresh attach and
 * onCreate.
 */
package com.quarenia.videodownloader.ui.base.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quarenia.videodownloader.ui.base.callback2.MvpView
import com.quarenia.videodownloader.ui.base.presenter.Presenter

/**
 * @description: 基于MVP模式的Fragment基类
 */
abstract class AbsMvpFragment<P : Presenter<out MvpView>> : AbsFragment(), MvpView {

    protected var presenter: P? = null
    private var viewCache: HashMap<Int, View?>? = null

    abstract fun createPresenter(context: Context): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (presenter == null) {
            // Created only once per fragment instance; the throw covers an unattached fragment,
            // whose activity is null.
            presenter = createPresenter(activity ?: throw TypeCastException("null cannot be cast to non-null type android.content.Context"))
        }
    }

    /**
     * Final, so subclasses cannot run code before inflation.
     */
    final override fun preInflate(savedInstanceState: Bundle?) {
        super.preInflate(savedInstanceState)
    }

    override fun postInflate(savedInstanceState: Bundle?) {
        super.postInflate(savedInstanceState)

        if (presenter != null) {
            (presenter as Presenter<MvpView>).attachView(this)
            // Passes the current hint, which covers calls to setUserVisibleHint made before the
            // presenter existed.
            presenter!!.setUserVisibleHint(userVisibleHint)
            presenter!!.onCreate(arguments, savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()

        if (presenter != null) {
            presenter!!.onResume()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The presenter may be null when the hint arrives before onCreate; postInflate then
        // delivers it.
        if (presenter != null) {
            presenter!!.setUserVisibleHint(isVisibleToUser)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()

        if (presenter != null) {
            presenter!!.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (presenter != null) {
            presenter!!.onDestroy()
            presenter!!.detachView()
        }

        clearViewCache()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (presenter != null) {
            presenter!!.onSaveInstanceState(outState)
        }
    }

    final override fun handleBackPressed(): Boolean {
        // With no presenter this falls back to AbsFragment's false.
        return presenter?.handleBackPressed() ?: super.handleBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Uses this class's own map; calls from the base class dispatch here too, and clearViewCache
     * below empties the same map.
     */
    override fun findViewCached(viewId: Int): View? {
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

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
