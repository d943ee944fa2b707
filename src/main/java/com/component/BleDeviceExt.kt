/*
 * Synchronized DeviceManager extensions over bleDevices, keyed by mac. They look up a device,
 * store its GATT services, and find one characteristic by service and characteristic UUID.
 */
package com.component

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.component.dxbluetooth.lib.bean.BleDeviceBean
import java.util.UUID

/**
 * 根据mac获取设备
 *
 * @param mac 设备mac
 * @return BleDeviceBean
 */
@Synchronized
fun DeviceManager.getBleDevice(mac: String): BleDeviceBean? {
    return bleDevices[mac]
}

/**
 * 设置服务集合
 *
 * @param serviceList 服务集合
 */
@Synchronized
fun DeviceManager.setServiceList(mac: String, serviceList: List<BluetoothGattService>) {
    // Updates the existing bean's services, or creates and stores a new bean when the mac has
    // none.
    DeviceManager.getBleDevice(mac)?.let {
        it.setServiceList(serviceList)
    } ?: run {
        bleDevices[mac] = BleDeviceBean(mac, serviceList)
    }
}

/**
 * 根据传入的uuid来获取对应的特征值
 *
 * @param service   服务uuid
 * @param character 特征uuid
 * @return BluetoothGattCharacteristic
 */
@Synchronized
fun DeviceManager.getCharacteristic(mac: String, service: UUID?, character: UUID?): BluetoothGattCharacteristic? {
    // Null when no device is stored for the mac.
    return DeviceManager.getBleDevice(mac)?.getCharacteristic(service, character)
}
