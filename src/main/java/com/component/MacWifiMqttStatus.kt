/*
 * Pairs a device MAC with its AA Wi-Fi MQTT status; posted by WifiEventHandler.
 */
package com.component

import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiMqttStatus

class MacWifiMqttStatus(@JvmField val mac: String, @JvmField val status: ToyAAWifiMqttStatus)
