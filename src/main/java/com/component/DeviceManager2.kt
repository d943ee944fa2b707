/*
 * Holds the device reported by the BLE service. On first access it registers receivers and then
 * binds the service, and the service callback stores each reported device in currentDevice.
 */
package com.component

import com.component.dxbluetooth.lib.service.BleServiceManager

/** BleClient names the controller BleController. */
typealias BleController = DeviceManager2

object DeviceManager2 {
    var currentDevice: MarkerInterface? = null

    init {
        BleDispatcher.registerReceivers()
        registerCallback()
    }

    fun registerCallback() {
        BleServiceManager.bindBleService {
            currentDevice = it
        }
    }
}
