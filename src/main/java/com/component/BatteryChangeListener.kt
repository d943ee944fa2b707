/*
 * Listener for a toy's battery level together with whether the toy is charging.
 */
package com.component

interface BatteryChangeListener : ConnectionMarker {
    fun battery(toyId: String, battery: Int, isCharging: Boolean)
}
