/*
 * Records one device's MAC with its old and new device types, either of which may be null.
 */
package com.component

internal class DeviceChange(
    private val mac: String,
    private val oldDeviceType: String?,
    private val newDeviceType: String?,
)
