/*
 * What CallbackHolder (BleScanner) reports about one scan: attached when the scan starts, each
 * device found, detached when the scan is closed, finished when it is cancelled.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean

interface ScanResponse {
    fun onAttach()

    fun onDetach()

    fun onFinish()

    fun notifyDeviceFound(device: BleSearchDeviceBean)
}
