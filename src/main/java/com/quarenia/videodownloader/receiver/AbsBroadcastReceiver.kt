/*
 * Common base type for the app's broadcast receivers; it adds no behavior.
 */
package com.quarenia.videodownloader.receiver

import android.content.BroadcastReceiver

abstract class AbsBroadcastReceiver : BroadcastReceiver()
