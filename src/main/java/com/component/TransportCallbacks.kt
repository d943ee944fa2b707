/*
 * Receives the outcome of DeviceTransport.open (opened or failed), each notification value the
 * device sends, and the loss of the connection.
 */
package com.component

interface TransportCallbacks {
    fun onOpened()
    fun onOpenFailed()
    fun onData(value: ByteArray)
    fun onDisconnected()
}
