package com.quarenia.videodownloader.ui.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quarenia.videodownloader.ui.base.callback2.MvpView
import com.quarenia.videodownloader.ui.base.presenter.Presenter

abstract class AbsMvpActivity<P : Presenter<out MvpView>> : AbsActivity(), MvpView {

    private var presenter: P? = null
    private var viewCache: HashMap<Int, View?>? = null

    abstract fun createPresenter(context: Context): P

    /**
     * The presenter is attached and created before super.onCreate builds the layout. Its onCreate
     * must not touch views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (presenter == null) {
            presenter = createPresenter(this)
        }
        presenter!!.attachView(this)
        presenter!!.onCreate(intent.extras, savedInstanceState)

        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onResume() {
        super.onResume()

        if (presenter != null) {
            presenter!!.onResume()
        }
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

    /**
     * The presenter is destroyed before it is detached, and both happen before the activity is
     * destroyed.
     */
    override fun onDestroy() {
        if (presenter != null) {
            presenter!!.onDestroy()
        }
        if (presenter != null) {
            presenter!!.detachView()
        }

        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (presenter != null) {
            presenter!!.onSaveInstanceState(outState)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When isReady() is false, AbsActivity's fragment-aware handling runs. Otherwise the back
     * press is consumed. This throws if onCreate never ran.
     */
    override fun onBackPressed() {
        if (!presenter!!.isReady()) {
            super.onBackPressed()
        }
    }

    protected fun getPresenter(): P {
        return presenter!!
    }

    /**
     * AbsActivity.onCreate dispatches here too, so every lookup shares this cache rather than the
     * base one.
     */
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
