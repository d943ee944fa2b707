/*
 * Pairs a device MAC with the slot operation (switch or delete) its AA Wi-Fi reply confirmed and
 * the slot index; posted by WifiEventHandler.
 */
package com.component

class MacWifiSlotAction(
    @JvmField val mac: String,
    @JvmField val operation: ToyOperation,
    @JvmField val slotIndex: Int
)
