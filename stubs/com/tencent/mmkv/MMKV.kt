// Stand-in for the MMKV key-value store: its served library carries only device native code,
// which cannot load on the JVM host. Each id is kept in the platform SharedPreferences of that name.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val preferences: SharedPreferences) : SharedPreferences by preferences {

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context) {
            // Returns nothing, while MMKV's initialize returns its root directory path.
            this.context = context.applicationContext
        }

        @JvmStatic
        fun mmkvWithID(id: String): MMKV {
            val context = checkNotNull(context) { "MMKV.initialize was not called" }
            return MMKV(context.getSharedPreferences(id, Context.MODE_PRIVATE))
        }
    }
}
