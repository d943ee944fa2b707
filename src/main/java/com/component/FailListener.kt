/*
 * Listener for the connect status of a device: the mac, the status code from the connect-status
 * broadcast, and the failure result when there is one. BleDispatcher keeps these in its failure
 * list.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleResultBean

interface FailListener {
    fun onFailed(mac: String, status: Int, failedResult: BleResultBean?)
}
