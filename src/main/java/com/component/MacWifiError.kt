/*
 * Pairs a device MAC with the name of the FrameField check its AA Wi-Fi reply failed; posted by
 * WifiEventHandler.
 */
package com.component

class MacWifiError(@JvmField val mac: String, @JvmField val reason: String)
