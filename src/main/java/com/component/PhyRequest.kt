/*
 * Tracks one PHY change request: a PHY-update callback completes it by GATT status, and a timeout
 * falls back to hasGatt().
 */
package com.component

import android.bluetooth.BluetoothGatt

class PhyRequest(response: BundleListener?) : BaseRequest(response), PhyUpdateCallback {

    /**
     * 超时后校验结果：失败则释放设备，成功则延迟后完成请求
     */
    private fun verifyPhyResult() {
        // Only the failure path releases the device here; success completes after a delay.
        if (!hasGatt()) {
            complete(ResultCode.REQUEST_FAILED)
            val device = DeviceManager.getOrCreateDevice(mac)
            device.release()
        } else {
            completeDelayed(ResultCode.REQUEST_SUCCESS, 600)
        }
    }

    override fun onTimeout() {
        verifyPhyResult()
    }


    override fun onPhyUpdate(txPhy: Int, rxPhy: Int, status: Int) {
        // The timeout is cancelled first, then status alone decides the result, and the device is
        // released either way.
        cancelTimeout()
        if (status == BluetoothGatt.GATT_SUCCESS) {
            complete(ResultCode.REQUEST_SUCCESS)
        } else {
            complete(ResultCode.REQUEST_FAILED)
        }
        val device = DeviceManager.getOrCreateDevice(mac)
        device.release()
    }
}
