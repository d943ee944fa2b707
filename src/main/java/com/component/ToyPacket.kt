/*
 * Holds one packet from a toy by mac; isSuccess compares status with ProtocolStatus.SUCCESS.code.
 */
package com.component

class ToyPacket(
    @JvmField var mac: String,
    @JvmField var type: Byte,
    @JvmField var status: Byte,
    @JvmField var params: ByteArray,
    @JvmField var bytes: ByteArray
) {
    val isSuccess: Boolean
        get() = status == ProtocolStatus.SUCCESS.code
}
