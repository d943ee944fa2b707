/*
 * The BLE layer's result callback under the name its listeners extend (IntegerListener,
 * CodeHandler, BleDeviceCallback and the scan, MTU and RSSI callbacks): it is ResultCallback.
 */
package com.component

typealias Listener<T> = ResultCallback<T>
