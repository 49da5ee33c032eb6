// Stand-in for an outside start-up SDK that no registry serves: initialising it does nothing here.
package com.launch.init

object AppInitializer {

    @JvmStatic
    fun init() {
    }
}
