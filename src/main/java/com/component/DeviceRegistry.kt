/*
 * Contract for tracking device addresses, with an on/off switch and a device status request.
 */
package com.component

interface DeviceRegistry {
    fun setEnabled(enable: Boolean)
    fun add(address: String)
    fun remove(address: String)
    fun contains(address: String): Boolean
    fun clear()
    fun requestDeviceStatus(address: String)
}
