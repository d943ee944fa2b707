/*
 * Posted by RssiReporter after a signal strength read: the toy's mac and its rssi.
 */
package com.component

class DeviceEvent(val mac: String, val rssi: Int)
