/*
 * A Handler on the main looper that passes each message to a MessageCallback it holds only through
 * a weak reference, so the handler never keeps the callback reachable. Once the callback has been
 * garbage-collected, dispatchMessage drops incoming messages instead of handling them.
 */
package com.quarenia.videodownloader.ui.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Private, so every instance comes from the public constructor and runs on the main looper.
 */
class MessageHandler private constructor(looper: Looper, messageHandler: MessageCallback) : Handler(looper) {

    private var messageRef: WeakReference<MessageCallback>? = null

    constructor(messageHandler: MessageCallback) : this(Looper.getMainLooper(), messageHandler)

    init {
        this.messageRef = WeakReference<MessageCallback>(messageHandler)
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        this.messageRef?.get()?.handleMessage(msg)
    }

    override fun dispatchMessage(msg: Message?) {
        if (this.messageRef != null) {
            if (this.messageRef!!.get() != null) {
                super.dispatchMessage(msg)
            }
        }
    }
}
