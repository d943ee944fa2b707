/*
 * Pairs a device MAC with the challenge bytes from an AA Wi-Fi challenge reply; posted by
 * WifiEventHandler.
 */
package com.component

import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiChallenge

class MacWifiChallenge(@JvmField val mac: String, @JvmField val challenge: ToyAAWifiChallenge)
