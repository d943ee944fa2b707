/*
 * Writes bytes to one GATT characteristic and ends with a result code. It ends either after a
 * fixed short delay or, when waitForCallback is set, once a matching characteristic callback
 * arrives before the timeout.
 */
package com.component

import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

class CharacteristicWriteRequest(
    private val serviceUuid: UUID?,
    private val characteristicUuid: UUID?,
    val expectedBytes: ByteArray?,
    response: BundleListener?,
    private val waitForCallback: Boolean
) : BaseRequest(response), CharacteristicCallback {
    /**
     * A failed write call finishes at once with REQUEST_FAILED. Otherwise the request either waits
     * under a timeout for a callback or reports success after 80 ms.
     */
    private fun executeRequest() {
        if (!writeCharacteristic(serviceUuid, characteristicUuid, expectedBytes)) {
            finish(ResultCode.REQUEST_FAILED)
        } else if (waitForCallback) {
            startTimeout()
        } else {
            finishDelayed(ResultCode.REQUEST_SUCCESS, 80L)
        }
    }

    /**
     * Both UUIDs must match. On status 0 the bytes must also equal expectedBytes, so a null
     * expectedBytes never matches a success, while a non-zero status matches on the UUIDs alone.
     */
    private fun matchesResponse(
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        value: ByteArray?
    ): Boolean {
        if (serviceUuid != characteristic.service.uuid) return false
        if (characteristicUuid != characteristic.uuid) return false
        if (status == 0) {
            val target = expectedBytes ?: return false
            // A null value compares as an empty array, so it matches only an empty expectedBytes.
            val actual = value ?: ByteArray(0)
            if (!target.contentEquals(actual)) return false
        }
        return true
    }

    override fun start() {
        executeRequest()
    }

    override fun onCharacteristicRead(
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        value: ByteArray?
    ) {
        if (!matchesResponse(characteristic, status, value)) return
        // Stops the timeout started in executeRequest before the result is reported.
        cancelTimeout()
        if (status == 0) {
            finish(ResultCode.REQUEST_SUCCESS)
        } else {
            finish(ResultCode.REQUEST_FAILED)
        }
    }
}
