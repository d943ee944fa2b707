package com.component

import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean

/** Posted by ScanConnectHandler for a scan hit of unknown brand. */
typealias ScanResultEvent = BleSearchResult

/**
 * Wrapper around a Bluetooth LE scan result.
 */
class BleSearchResult(private val data: BleSearchDeviceBean)
