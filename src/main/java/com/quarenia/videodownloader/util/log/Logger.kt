package com.quarenia.videodownloader.util.log

/**
 * Every method here ignores its arguments, so nothing gets logged.
 */
object Logger {

    fun i(TAG: String, msg: String) {

    }

    fun d(TAG: String, msg: String) {

    }

    fun w(TAG: String, msg: String) {

    }

    fun e(TAG: String, msg: String) {

    }
}
