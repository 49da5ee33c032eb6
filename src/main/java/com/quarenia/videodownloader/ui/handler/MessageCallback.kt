/*
 * Interface that MessageHandler forwards each handled message to.
 */
package com.quarenia.videodownloader.ui.handler

import android.os.Message

interface MessageCallback {
    fun handleMessage(msg: Message?)
}
