/*
 * A callback interface that reports a battery value for a toy id.
 */
package com.component

@Deprecated("", ReplaceWith("BatteryChangeListener"))
interface BatteryListener : ConnectionMarker {
    fun battery(toyId: String, battery: Int)
}
