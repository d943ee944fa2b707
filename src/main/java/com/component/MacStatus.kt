/*
 * Mutable pairing of a device MAC address with an integer status code, both exposed as public Java
 * fields and set at construction.
 */
package com.component

/**
 * A device MAC address with a status code.
 */
class MacStatus {
    /**
     * Device MAC address.
     */
    @JvmField
    var mac: String
    /**
     * Status code.
     */
    @JvmField
    var status: Int

    /**
     * Creates a status entry for a specific device.
     *
     * @param mac device MAC address
     * @param status status code
     */
    constructor(mac: String, status: Int) {
        this.mac = mac
        this.status = status
    }
}
