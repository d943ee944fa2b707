/*
 * Listener for per-device connection status changes; its name defaults to the interface's simple
 * class name.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleResultBean

interface ConnectStatusCallback : Named {
    fun onStatusChanged(mac: String, status: Int, failedResult: BleResultBean?)

    override val name: String
        get() = ConnectStatusCallback::class.java.simpleName
}
