/*
 * Stops the engine held by LightAccessor, and does nothing when that engine is null.
 */
package com.component

class StopHelper {

    companion object {
        fun stop(mac:String) {
            LightAccessor.engine?.stop()
        }
    }
}
