/*
 * Byte conversions for the command path: reply bytes to text, and the hex text of the byte-value
 * commands to the bytes written.
 */
package com.component

object ByteUtils {

    fun bytes2String(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)

    fun bytesToString(bytes: ByteArray?): String? = bytes?.let { bytes2String(it) }

    /** "0a1B" gives [0x0a, 0x1b]; two hex digits per byte. */
    fun hexString2Bytes(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
