/*
 * Base presenter that holds its host activity, the application context, a message handler and an
 * optional attached view. The host forwards lifecycle and user-visibility hints, and these combine
 * into one visible flag; subclasses are told only when that flag changes, through
 * onVisibilityChanged. onDestroy clears the handler's pending work.
 */
package com.quarenia.videodownloader.ui.base.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Message
import com.quarenia.videodownloader.ui.base.callback2.MvpView
import com.quarenia.videodownloader.ui.handler.MessageCallback
import com.quarenia.videodownloader.ui.handler.MessageHandler

abstract class BasePresenter<V : MvpView> : Presenter<V>, MessageCallback {
    @JvmField
    protected var mContext: Context?
    @JvmField
    var mActivity: Activity
    @JvmField
    var handler: MessageHandler?
    private var visible = false
    private var userVisible = false
    /**
     * This starts true, so a true visibility hint that arrives before the first onResume already
     * makes the presenter visible.
     */
    private var resumed = true
    @JvmField
    var view: V? = null

    constructor(context: Context) {
        // The context must be an Activity, because any other Context throws ClassCastException
        // here.
        mActivity = context as Activity
        // The application context is kept apart from the activity and is used for string lookups.
        mContext = context.applicationContext
        // The handler is given this presenter, which implements MessageCallback.
        handler = MessageHandler(this)
    }

    override final fun attachView(view: V) {
        this.view = view
    }

    override final fun detachView() {
        view = null
    }

    override fun onCreate(savedState: Bundle?, args: Bundle?) {}
    override fun handleBackPressed(): Boolean {
        return false
    }

    override final fun setUserVisibleHint(isVisibleToUser: Boolean) {
        userVisible = isVisibleToUser
        updateVisibility()
    }

    override final fun onResume() {
        resumed = true
        updateVisibility()
    }

    override final fun onPause() {
        resumed = false
        updateVisibility()
    }

    // Visible only while the user can see it and the host is resumed
    private fun updateVisibility() {
        val updated = userVisible && resumed
        // The hook fires only on a real change, so repeated onResume or hint calls with the same
        // result do nothing.
        if (visible != updated) {
            visible = updated
            onVisibilityChanged(visible)
        }
    }

    open fun onVisibilityChanged(isVisible: Boolean) {}
    override fun onSaveInstanceState(outState: Bundle?) {}
    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
    }

    protected fun getString(resId: Int): String? {
        return mContext?.getString(resId)
    }

    override fun handleMessage(msg: Message?) {}
}
