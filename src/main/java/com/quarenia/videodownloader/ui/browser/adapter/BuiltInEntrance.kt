/*
 * Holds the integer codes 1 to 11 that tell the built-in entrance tiles apart: one per site, plus
 * add.
 */
package com.quarenia.videodownloader.ui.browser.adapter

/**
 * The fixed kind of each built-in tile: its new-tag key and analytics code follow from it.
 */
object BuiltInEntrance {
    val facebook = 1
    val instagram = 2
    val whatsapp = 3
    val dailymotion = 4
    val vimeo = 5
    val liveleak = 6
    val add = 7
    val twitter = 8
    val tumblr = 9
    val ted = 10
    val nineGag = 11
}
