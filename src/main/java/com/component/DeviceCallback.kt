package com.component

/**
 * Receives device connection events.
 */
typealias SecurityListener = DeviceCallback

interface DeviceCallback {
    /**
     * Called with the connection status of a device.
     *
     * @param mac MAC address of the device.
     * @param status Connection status code.
     * @param encryptionEnabled Whether encryption is enabled.
     * @param encryptionAlgorithm Encryption algorithm in use.
     * @param keySize Encryption key size.
     * @param transport Transport type.
     */
    fun onConnectionStatus(
        mac: String?,
        status: Int,
        encryptionEnabled: Boolean,
        encryptionAlgorithm: Int,
        keySize: Int,
        transport: Int
    )

    /**
     * Called when a device is disconnected.
     *
     * @param mac MAC address of the device.
     */
    fun onDeviceDisconnected(mac: String?)
}
