package com.quarenia.videodownloader.ui.browser.adapter

/**
 * <p>
 * Constant value defined for {@link EntranceAdapter}
 */
object ViewTypes {
    /**
     * Used both as adapter view types and as EntranceState.pos, so the values must stay distinct.
     */
    val headViewType = 1
    val entranceViewType = 2
}
