/*
 * Makes one GATT characteristic request and waits for its result. If sending fails, the request
 * completes at once as failed. Otherwise it waits until a callback for the same characteristic
 * stops the timeout and completes the request.
 */
package com.component

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

internal class GattCharacteristicRequest(
    private val serviceUuid: UUID?,
    private val characterUuid: UUID?,
    response: com.component.BundleListener?
) : BaseRequest(response), CharacteristicResultCallback {
    override fun execute() = executeRequest()

    private fun executeRequest() {
        if (!readCharacteristic(serviceUuid, characterUuid)) {
            complete(ResultCode.REQUEST_FAILED)
        } else {
            startWaiting()
        }
    }

    override fun onCharacteristicResult(
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        value: ByteArray?
    ) {
        // Callbacks for other characteristics are ignored, and the timeout keeps running for them.
        if (matchesCharacteristic(characteristic)) {
            cancelTimeout()
            // A status of 0 is GATT success. On success the value is stored under
            // "extra_response".
            if (status == BluetoothGatt.GATT_SUCCESS) {
                putExtra("extra_response", value)
                complete(ResultCode.REQUEST_SUCCESS)
            } else {
                complete(ResultCode.REQUEST_FAILED)
            }
        }
    }

    private fun matchesCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        // Only the characteristic UUID is compared; the service UUID is not.
        return characteristic.uuid == characterUuid
    }
}
