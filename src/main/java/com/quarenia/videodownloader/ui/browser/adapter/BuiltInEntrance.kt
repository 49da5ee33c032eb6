package com.quarenia.videodownloader.ui.browser.adapter

/**
 * The fixed kind of each built-in tile: its new-tag key and analytics code follow from it.
 */
object BuiltInEntrance {
    val facebook = EntranceKind.ENTRANCE_KIND_1
    val instagram = EntranceKind.ENTRANCE_KIND_2
    val whatsapp = EntranceKind.ENTRANCE_KIND_3
    val dailymotion = EntranceKind.ENTRANCE_KIND_4
    val vimeo = EntranceKind.ENTRANCE_KIND_5
    val liveleak = EntranceKind.ENTRANCE_KIND_6
    val add = EntranceKind.ENTRANCE_KIND_7
    val twitter = EntranceKind.ENTRANCE_KIND_8
    val tumblr = EntranceKind.ENTRANCE_KIND_9
    val ted = EntranceKind.ENTRANCE_KIND_10
    val nineGag = EntranceKind.ENTRANCE_KIND_11
}
