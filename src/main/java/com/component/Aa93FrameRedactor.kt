/*
 * Spots AA 93 management frames and replaces each with a summary that keeps only the subcommand
 * and frame length. Hex strings are decoded first, then matched as a short or long frame. Input
 * that fails decoding, length matching or the subcommand filter comes back unchanged.
 */
package com.component

internal object Aa93FrameRedactor {

    private val SUPPORTED_CODES = setOf(1, 2, 3, 4, 6)

    fun redact(command: String): String {
        return redactCommand(command, debug = false)
    }

    /**
     * Calling this with debug set to true is the only way to leave subcommand 0x05 as it is; every
     * other entry point passes false.
     */
    fun redactCommand(command: String, debug: Boolean): String {
        val bytes = hexToBytes(command) ?: return command
        return parseFrame(bytes, debug)?.summary ?: command
    }

    fun isSensitiveFrame(bytes: ByteArray): Boolean {
        return parseFrame(bytes, false) != null
    }

    fun describeBytes(bytes: ByteArray): String {
        return parseFrame(bytes, false)?.summary
            ?: bytes.joinToString(",") { "%02X".format(it) }
    }

    /**
     * The short form has the length at index 2 and a size of length + 4: AA 93 01 01 has size 4 =
     * 1 + 4, so subcommand 0x01 is used.
     */
    private fun parseFrame(bytes: ByteArray, debug: Boolean): SensitiveFrame? {
        if (bytes.size < 4 || bytes[0].u() != 0xAA || bytes[1].u() != 0x93) {
            return null
        }
        // 长度字节位于下标 2（子命令在下标 3）或下标 3（子命令在下标 4）
        val shortLength = bytes[2].u()
        val shortSubcommand = bytes.getOrNull(3)?.u()
        if (shortLength >= 1 && bytes.size == shortLength + 4) {
            return shortSubcommand?.let { buildFrameSummary(it, bytes.size, debug) }
        }

        // The long form: AA 93 00 01 02 FF fails the short check, then length 1 at index 3 gives
        // size 6 = 1 + 5 and subcommand 0x02.
        if (bytes.size < 5) return null
        val longLength = bytes[3].u()
        val longSubcommand = bytes.getOrNull(4)?.u()
        if (longLength < 1 || bytes.size != longLength + 5 || longSubcommand == null) {
            return null
        }
        return buildFrameSummary(longSubcommand, bytes.size, debug)
    }

    private fun buildFrameSummary(subcommand: Int, frameLength: Int, debug: Boolean): SensitiveFrame? {
        // 子命令 0x05 只在非调试模式下脱敏
        if (subcommand !in SUPPORTED_CODES && (subcommand != 5 || debug)) {
            return null
        }
        return SensitiveFrame(
            "AA93 subcommand=0x${"%02X".format(subcommand)} frameLength=$frameLength <redacted-aa93-management>"
        )
    }

    private fun hexToBytes(command: String): ByteArray? {
        val hex = command.removeSuffix(";")
        // Eight hex digits are the four bytes that parseFrame needs; shorter, odd-length or
        // non-hex input makes callers keep the original.
        if (hex.length < 8 || hex.length % 2 != 0 || hex.any { it.digitToIntOrNull(16) == null }) {
            return null
        }
        return ByteArray(hex.length / 2) { index ->
            hex.substring(index * 2, index * 2 + 2).toInt(16).toByte()
        }
    }

    private fun Byte.u(): Int = toInt() and 0xFF
}

private data class SensitiveFrame(val summary: String)
