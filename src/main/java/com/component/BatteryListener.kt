/*
 * A callback interface that reports a battery value for a toy id.
 */
package com.component

@Deprecated("", ReplaceWith("BatteryV2Listener"))
interface BatteryListener : ConnectionMarker {
    fun battery(toyId: String, battery: Int)
}
