package com.component

/**
 * Listener interface for Bluetooth bond state change events.
 */
typealias BondListener = BondStateListener

interface BondStateListener {

    /**
     * Called when a device's Bluetooth bond state changes.
     *
     * @param mac the MAC address of the device whose bond state changed
     * @param bondState the new bond state
     * @param prevState the previous bond state before the change
     */
    fun onBondStateChanged(mac: String?, bondState: Int, prevState: Int)
}
