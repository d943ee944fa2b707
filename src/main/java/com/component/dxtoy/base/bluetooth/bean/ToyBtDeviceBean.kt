/*
 * The write channel picked for a connected toy after service discovery: the discovered services,
 * and the characteristic (with its service and characteristic UUIDs) that commands are written to.
 */
package com.component.dxtoy.base.bluetooth.bean

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import java.util.UUID

class ToyBtDeviceBean(
    val mac: String,
    val serviceList: List<BluetoothGattService>,
    val characteristic: BluetoothGattCharacteristic,
    val serviceUUID: UUID,
    val characterUUID: UUID
)
