/*
 * An AA frame command: 0xAA, the frame type, the payload length, the payload (the parameter byte
 * arrays one after another) and the CRC-8 of all bytes before it (Crc8). The wire text is the
 * frame in hex; as an AA long command the queue writes it as raw bytes.
 */
package com.component

class SendRequest(mac: String, private val type: Byte, private val params: List<ByteArray>) :
    ToyCommand(CommandSpec.default, mac) {

    init {
        isAA = true
    }

    override val isLongCommand: Boolean
        get() = true

    override fun buildCommand(): String {
        val payload = params.fold(ByteArray(0)) { acc, bytes -> acc + bytes }
        val head = byteArrayOf(0xAA.toByte(), type, payload.size.toByte()) + payload
        commandByHeadValues = (head + Crc8.checksum(head)).joinToString("") { "%02X".format(it) }
        return commandByHeadValues
    }
}
