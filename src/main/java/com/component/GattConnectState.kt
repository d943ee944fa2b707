/*
 * GATT-level connection state of one BLE connection. code is the value sent in the connect-status
 * broadcast (extra "extra_status"); the numbers follow BluetoothProfile's STATE_* values.
 */
package com.component

enum class GattConnectState(val code: Int) {
    DISCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2)
}
