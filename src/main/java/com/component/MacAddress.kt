/*
 * Wraps a device MAC address in a read-only holder.
 */
package com.component

class MacAddress {
    /**
     * Device MAC address.
     */
    val mac: String

    constructor(mac: String) {
        this.mac = mac
    }
}
