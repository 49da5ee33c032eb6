/*
 * Activity base that owns one presenter, created by the subclass through createPresenter and tied
 * to the activity lifecycle. The presenter is attached and given its onCreate before the base
 * setup runs. It then receives resume, pause, save-state and destroy events, and gets the first
 * chance at back presses.
 */
package com.quarenia.videodownloader.ui.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quarenia.videodownloader.ui.base.callback2.MvpView
import com.quarenia.videodownloader.ui.base.presenter.Presenter

abstract class AbsMvpActivity<P : Presenter<out MvpView>> : AbsActivity(), MvpView {

    private var mPresenter: P? = null
    /**
     * Separate from the private map in AbsActivity; because findViewCached is overridden, the base
     * class's lookup during onCreate also lands here.
     */
    private var viewCache: HashMap<Int, View?>? = null

    abstract fun createPresenter(context: Context): P

    /**
     * Presenter work happens before super.onCreate, so its onCreate sees no layout yet and runs
     * ahead of initView and initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (mPresenter == null) {
            mPresenter = createPresenter(this)
        }
        (mPresenter as Presenter<MvpView>).attachView(this)
        mPresenter!!.onCreate(intent.extras, savedInstanceState)

        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onResume() {
        super.onResume()

        if (mPresenter != null) {
            mPresenter!!.onResume()
        }
    }

    override fun onPause() {
        super.onPause()

        if (mPresenter != null) {
            mPresenter!!.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        if (mPresenter != null) {
            // The presenter is told of destruction before it loses its view, and both steps
            // precede super.onDestroy.
            mPresenter!!.onDestroy()
        }
        if (mPresenter != null) {
            mPresenter!!.detachView()
        }

        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (mPresenter != null) {
            mPresenter!!.onSaveInstanceState(outState)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When the presenter's handleBackPressed() is false, AbsActivity's fragment-aware handling
     * runs. Otherwise the back press is consumed. This throws if onCreate never ran.
     */
    override fun onBackPressed() {
        if (!mPresenter!!.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * Throws if read before onCreate has created the presenter.
     */
    val presenter: P
        get() = mPresenter!!

    override fun findViewCached(viewId: Int): View? {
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
