/*
 * Declares a single-method callback that receives any number of untyped arguments.
 */
package com.quarenia.videodownloader.ui.base.callback

interface Callback {
    fun dispatch(vararg args: Any)
}
