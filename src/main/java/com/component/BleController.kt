/*
 * Holds the device reported by the BLE service. On first access it registers receivers and then
 * binds the service, and the service callback stores each reported device in currentDevice.
 */
package com.component

import com.component.dxbluetooth.lib.service.BleServiceManager

object BleController {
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
