/*
 * Overloads addListener by listener type, each forwarding to a matching BleDispatcher
 * registration. The receiver is unused, and the argument's static type picks the overload.
 */
package com.component

fun DeviceManager2.addListener(listener: FailListener?) {
    BleDispatcher.addFailListener(listener)
}

/**
 * 添加状态监听。
 */
fun DeviceManager2.addListener(listener: ToggleListener?) {
    BleDispatcher.addStateListener(listener)
}

/**
 * 添加配对状态监听。
 */
fun DeviceManager2.addListener(listener: BondStateListener?) {
    BleDispatcher.addBondListener(listener)
}
fun DeviceManager2.addListener(listener: DeviceCallback?) {
    BleDispatcher.addSecurityListener(listener)
}
