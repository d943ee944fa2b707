/*
 * Extends ConnectionListener with one callback for a characteristic read or write, giving its
 * status and the returned bytes, which may be null.
 */
package com.component

import android.bluetooth.BluetoothGattCharacteristic

internal interface CharacteristicResultCallback : ConnectionListener {
    /**
     * 读写Characteristic后的回调
     *
     * @param characteristic Characteristic
     * @param status         接口状态
     * @param value          Characteristic返回的数据
     */
    fun onCharacteristicResult(characteristic: BluetoothGattCharacteristic, status: Int, value: ByteArray?)
}
