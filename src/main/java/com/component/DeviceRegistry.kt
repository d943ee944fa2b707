/*
 * Contract for tracking device addresses, with an on/off switch and an ignore action.
 */
package com.component

interface DeviceRegistry {
    fun setEnabled(enable: Boolean)
    fun add(address: String)
    fun remove(address: String)
    fun contains(address: String): Boolean
    fun clear()
    fun ignore(address: String)
}
