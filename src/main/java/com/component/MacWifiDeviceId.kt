/*
 * Pairs a device MAC with the device id string an AA Wi-Fi toy reported; posted by
 * WifiEventHandler.
 */
package com.component

class MacWifiDeviceId(@JvmField val mac: String, @JvmField val deviceId: String)
