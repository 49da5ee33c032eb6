/*
 * Partial-bind payload values telling the head row to show or hide search.
 */
package com.quarenia.videodownloader.ui.browser.adapter

object PayloadType {
    val payloadShow = 1
    val payloadHide = 2
}
