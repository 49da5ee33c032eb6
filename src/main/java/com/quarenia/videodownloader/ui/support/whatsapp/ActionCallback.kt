/*
 * Lets the WhatsApp grid ask its host to save or share a file by path.
 */
package com.quarenia.videodownloader.ui.support.whatsapp

interface ActionCallback {
    fun saveVideo(path: String)
    fun shareVideo(path: String)
}
