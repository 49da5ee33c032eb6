/*
 * Returns a random index from 0 to 4, using a new Random on each call.
 */
package com.quarenia.videodownloader.util

import java.util.Random

object RandomUtils {
    @JvmStatic
    fun nextRandomIndex(): Int {
        return Random().nextInt(5)
    }
}
