/*
 * Asks the device for an MTU (BluetoothGatt.requestMtu) and waits for onMtuChanged. A refused call
 * fails at once; status 0 completes with success and the agreed MTU under "extra_response", any
 * other status as failed; no answer within the default timeout gives REQUEST_TIMEOUT.
 */
package com.component

import android.bluetooth.BluetoothGatt

class MtuRequest(private val mtu: Int, response: BundleListener?) : BaseRequest(response), MtuChangeListener {

    override fun execute() {
        if (!requestMtu(mtu)) {
            complete(ResultCode.REQUEST_FAILED)
        } else {
            startTimeout()
        }
    }

    override fun onMtuChanged(mtu: Int, status: Int) {
        cancelTimeout()
        if (status == BluetoothGatt.GATT_SUCCESS) {
            putExtra("extra_response", mtu)
            complete(ResultCode.REQUEST_SUCCESS)
        } else {
            complete(ResultCode.REQUEST_FAILED)
        }
    }
}
