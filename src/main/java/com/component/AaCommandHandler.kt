/*
 * Handles frames whose first byte is 0xAA. canWrite accepts a frame only when it has that first
 * byte and passes Crc8.verify. execute then parses the frame and publishes the ToyPacket through
 * EventUtils, but only for a mac that ToyLookup finds. send goes the other way and wraps a type
 * and a parameter list in a SendRequest.
 */
package com.component

import com.component.dxtoy.utils.EventUtils

object AaCommandHandler : ReplyHandler<List<Int>> {
    private fun isAaFrame(bytes: ByteArray): Boolean {
        return bytes.isNotEmpty() && bytes[0] == 0xAA.toByte()
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return isAaFrame(bytes) && Crc8.verify(bytes)
    }

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): List<Int>? {
        if (ToyLookup.find(mac) != null) parseCommand(mac, bytes)?.let { EventUtils.post(it) }
        // Always returns null; the parsed packet reaches others only through EventUtils.
        return null
    }

    fun send(mac: String, type: Byte, params: List<ByteArray>) {
        SendRequest(mac, type, params).apply {
            addSendType(SendOption.ResendLimitOption())
            addSendType(SendOption.SendTagOption(false))
            execute()
        }
    }

    /**
     * Byte 1 is sw, byte 2 is cmd, byte 3 is the parameter count, and the parameters run from byte
     * 4 up to but not including the last byte. A 7-byte frame with count 2 succeeds. A frame
     * shorter than 5 bytes throws inside the try, and both that case and a count mismatch give
     * null.
     */
    fun parseCommand(mac: String, bytes: ByteArray): ToyPacket? {
        try {
            val sw = bytes[1]
            val cmd = bytes[2]
            val length = toUnsigned(bytes[3])
            val params = bytes.copyOfRange(4, bytes.size - 1)
            if (length == params.size) {
                val toyPacket = ToyPacket(mac, sw, cmd, params, bytes)
                // Sensitive frames are logged through Aa93FrameRedactor.describeBytes instead of
                // as raw parameter hex.
                val paramsHex = if (Aa93FrameRedactor.isSensitiveFrame(bytes)) {
                    Aa93FrameRedactor.describeBytes(bytes)
                } else {
                    params.joinToString("") { "%02X".format(it) }
                }
                Logger.debug("AACmd - ${if (toyPacket.isSuccess) "Success" else "Error"} - ${"%02X".format(sw)} - ${"%02X".format(cmd)} - $paramsHex")
                return toyPacket
            }
            Logger.error("AACmd - Error length: $length - params.size: ${params.size}}")
        } catch (e: Exception) {
            Logger.error("AACmd - Exception")
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads the byte as 0..255, so 0x80 becomes 128 and not -128.
     */
    fun toUnsigned(length: Byte): Int = length.toInt() and 255
}
