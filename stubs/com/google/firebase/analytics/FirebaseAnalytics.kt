// Stand-in for the remote analytics service, which this host cannot reach: events are kept in
// memory (newest last) so that the app's reporting runs.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    val loggedEvents = ArrayList<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        // Keeps any name, while Firebase Analytics rejects invalid or reserved event names.
        loggedEvents.add(name to params)
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
