/*
 * Asks the connection for preferred PHY settings, reports one result, and then moves the mac's
 * request dispatcher on to the next request. If setPreferredPhy refuses, the request fails at
 * once. Otherwise a 600 timeout is started, and onPhyUpdate cancels it and maps the GATT status to
 * success or failure.
 */
package com.component

import android.bluetooth.BluetoothGatt

class PhyRequestCommand(
    private val txPhy: Int,
    private val rxPhy: Int,
    private val phyOptions: Int,
    response: BundleListener?
) : BaseRequest(response), PhyListener {
    private fun sendPhyRequest() {
        val result = setPreferredPhy(txPhy, rxPhy, phyOptions)
        if (!result) {
            notifyResult(ResultCode.REQUEST_FAILED)
            DeviceManager.requestDispatcher(mac).dispatchNext()
        } else {
            //超时
            startTimeout(ResultCode.REQUEST_SUCCESS, 600)
        }
    }

    override fun execute() {
        sendPhyRequest()
    }

    override fun onPhyUpdate(txPhy: Int, rxPhy: Int, status: Int) {
        //重置超时时间
        cancelTimeout()
        if (status == BluetoothGatt.GATT_SUCCESS) {
            notifyResult(ResultCode.REQUEST_SUCCESS)
        } else {
            notifyResult(ResultCode.REQUEST_FAILED)
        }
        DeviceManager.requestDispatcher(mac).dispatchNext()
    }
}
