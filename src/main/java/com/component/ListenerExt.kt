/*
 * Overloads addListener by listener type, each forwarding to a matching BleDispatcher
 * registration. The receiver is unused, and the argument's static type picks the overload.
 */
package com.component

fun BleController.addListener(listener: FailListener?) {
    BleDispatcher.addFailListener(listener)
}

/**
 * 添加状态监听。
 */
fun BleController.addListener(listener: ToggleListener?) {
    BleDispatcher.addStateListener(listener)
}

/**
 * 添加配对状态监听。
 */
fun BleController.addListener(listener: BondStateListener?) {
    BleDispatcher.addBondListener(listener)
}
fun BleController.addListener(listener: DeviceCallback?) {
    BleDispatcher.addSecurityListener(listener)
}
