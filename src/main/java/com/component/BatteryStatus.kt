package com.component

/**
 * 设备电量
 */
class BatteryStatus(
    val mac: String,
    val battery: Int
)
