package com.quarenia.videodownloader.ui.browser

/**
 * Back press operations.
 */
interface BackPressHandler {
    /**
     * @return whether the back press was handled.
     */
    fun handleBackPress(): Boolean
}
