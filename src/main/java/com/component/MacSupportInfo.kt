/*
 * Pairs a mac address with a fixed flag, read through isSupported, that tells whether the device
 * supports a feature.
 */
package com.component

/***
 * 设备支持的功能信息
 *
 */
class MacSupportInfo(val macAddress: String, private val supported: Boolean) {
    fun isSupported() = supported
}
