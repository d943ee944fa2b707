/*
 * The link an OTA transfer runs over: a capability check, open/close with TransportCallbacks,
 * writes to the control channel and to the data channel (with or without response), the current
 * payload limit per write, and the connection state. BleTransport is the BLE implementation.
 */
package com.component

interface DeviceTransport {
    fun checkCapability(isSpeedMode: Boolean): Boolean
    fun open(listener: TransportCallbacks, isSpeedMode: Boolean)
    fun write(value: ByteArray, callback: (Boolean) -> Unit)
    fun writeData(value: ByteArray, withoutResponse: Boolean, callback: (Boolean) -> Unit)
    fun getWriteLimit(): Int
    fun isConnected(): Boolean
    fun disconnect()
    fun close()

    companion object {
        /**
         * A device supports OTA when its transport passes the capability check for normal
         * (acknowledged) data writes.
         */
        fun isSupported(transport: DeviceTransport): Boolean = transport.checkCapability(false)
    }
}

/** The write limit in property form, as TransferEngine reads it. */
val DeviceTransport.writeLimit: Int get() = getWriteLimit()
