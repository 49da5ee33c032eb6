/*
 * Groups logging calls by level: logDebug, logInfo, logWarn and logError each pass the same tag
 * and message to the matching one-letter method.
 */
package com.quarenia.videodownloader.util.log

object Logger {

    fun i(TAG: String, msg: String) {

    }

    fun d(TAG: String, msg: String) {

    }

    fun w(TAG: String, msg: String) {

    }

    fun e(TAG: String, msg: String) {

    }

    fun logDebug(TAG: String, msg: String) = d(TAG, msg)

    fun logInfo(TAG: String, msg: String) = i(TAG, msg)

    fun logWarn(TAG: String, msg: String) = w(TAG, msg)

    fun logError(TAG: String, msg: String) = e(TAG, msg)
}
