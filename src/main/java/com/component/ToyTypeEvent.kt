/*
 * Posted by DeviceTypeRegistry when a toy has reported its device type: the toy's mac and the
 * device type text "<symbol>:<version>:<MAC>" (also read as deviceType).
 */
package com.component

class ToyTypeEvent(val mac: String, val type: String) {
    val deviceType: String get() = type
}
