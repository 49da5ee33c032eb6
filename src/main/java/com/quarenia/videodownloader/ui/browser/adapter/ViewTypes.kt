package com.quarenia.videodownloader.ui.browser.adapter

/**
 * Distinct codes for each kind of entrance.
 */
object EntranceKind {
    val YOUTUBE_TYPE = 1
    val VIMEO_TYPE = 2
    val DAILYMOTION_TYPE = 3
    val BAIDU_TYPE = 4
    val VID_TYPE = 5
    val YAHOO_TYPE = 6
    val YOUKU_TYPE = 7
    val TODAY_TYPE = 8
    val IQIYI_TYPE = 9
    val FACEBOOK_TYPE = 10
    val TWITTER_TYPE = 11
}
