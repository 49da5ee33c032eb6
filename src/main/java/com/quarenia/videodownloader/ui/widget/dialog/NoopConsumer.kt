package com.quarenia.videodownloader.ui.widget.dialog

import io.reactivex.functions.Consumer

/**
 * Used as the error handler, so a failed header request or a malformed page report is ignored.
 */
internal object NoopConsumer: Consumer<Any?> {
    override fun accept(t: Any?) = Unit
}
