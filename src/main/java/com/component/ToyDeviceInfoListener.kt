/*
 * Callback that reports a toy's id and version string, typed as a ConnectionMarker.
 */
package com.component

/**
 * 设备信息
 */
interface ToyDeviceInfoListener : ConnectionMarker {
    fun deviceInfo(toyId: String, toyVersion: String)
}
