// Stand-in for the one helper of the retired Anko library that the app calls: start an activity
// of type T from a Context.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Takes no extras, while Anko's version takes vararg Pair params.
 */
inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}
