/*
 * Holds a device MAC address together with the Wi-Fi slots that belong to it.
 */
package com.component

import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiSlot

class AaWifiSlotsConfig(
    /** Device MAC address. */
    @JvmField val mac: String,
    /** Wi-Fi slots. */
    @JvmField val slots: List<ToyAAWifiSlot>
)
