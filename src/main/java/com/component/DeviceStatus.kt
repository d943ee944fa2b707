package com.component

/**
 * 设备状态
 */
class DeviceStatus(
    @JvmField val mac: String,
    @JvmField val status: Byte,
)
