package com.component

import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean

/**
 * Wrapper around a Bluetooth LE scan result.
 */
class BleSearchResult(private val data: BleSearchDeviceBean)
