/*
 * Thrown by AaWifiResponseParser when a frame fails a check: reason names the failed FrameField,
 * and protocolStatus carries the device's status byte for STATUS failures (null otherwise).
 */
package com.component

class ProtocolException(val reason: FrameField, val protocolStatus: Byte? = null) :
    Exception("AA frame rejected: $reason" + (protocolStatus?.let { " (status $it)" } ?: ""))
