/*
 * Completion handler for the header request, and it does nothing.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import io.reactivex.functions.Action

internal object NoopAction: Action {
    override fun run() = Unit
}
