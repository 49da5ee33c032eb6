/*
 * Lists the states a download moves through, from not existing to completed.
 */
package com.quarenia.videodownloader.data

enum class ProgStatus {
    UNEXIST,
    WAITING,
    DOWNLOADING,
    PAUSE,
    FAILED,
    COMPLETED
}
