/*
 * Reports whether BLE is usable as a pair of a flag and a ResultCode.
 */
package com.component

/**
 * BLE 状态检查
 *
 */
class BleStatusChecker {

    companion object {
        fun getBleStatus(): Pair<Boolean, ResultCode> {
            // Checks run in order and only the first failure is reported, so with BLE unsupported
            // and Bluetooth off the result is BLE_NOT_SUPPORT.
            return when {
                // 不支持ble
                !BluetoothHelper.isBleSupported -> Pair(false, ResultCode.BLE_NOT_SUPPORT)
                // 未打开蓝牙
                !BluetoothHelper.isBluetoothEnabled -> Pair(false, ResultCode.BLE_NOT_OPEN)
                // 缺少蓝牙适配器
                BluetoothHelper.adapter == null -> Pair(false, ResultCode.BLE_NOT_ADAPTER)
                else -> {
                    Pair(true, ResultCode.REQUEST_SUCCESS)
                }
            }
        }
    }
}
