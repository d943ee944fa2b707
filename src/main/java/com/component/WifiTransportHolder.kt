package com.component

import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiTransport

/**
 * 设备 MAC 与其 Wi-Fi 传输实例的组合。
 *
 * @property mac 设备 MAC 地址
 * @property transport Wi-Fi 传输实例
 */
class WifiTransportHolder(
    @JvmField val mac: String,
    @JvmField val transport: ToyAAWifiTransport
)
