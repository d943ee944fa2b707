/*
 * Encodes byte frames for a binary protocol. buildFrame writes one big-endian 16-byte header plus
 * a fragment. splitPayload slices a larger payload into such frames sized to a write limit, and
 * all of them share one request id and total length. buildDataFrame builds a different,
 * little-endian header that carries a CRC32 of its data and is followed by a 16-byte session id,
 * while buildSessionFrame puts a fixed 6-byte header before the session id. The object keeps no
 * state, and every size rule is enforced with require, which throws IllegalArgumentException.
 */
package com.component

import java.util.zip.CRC32

/**
 * Frame encoder and sequence utilities.
 *
 * Frames start with a 16-byte header followed by their data.
 */
object FrameEncoder {

    /**
     * Build a single frame with the given header fields.
     *
     * Header layout (16 bytes):
     * ```
     * [0xB1] [0x21] [1] [opcode] [artifactType] [flags] [16] [0]
     * [requestId_hi] [requestId_lo] [totalLength_hi] [totalLength_lo]
     * [offset_hi] [offset_lo] [fragment_len_hi] [fragment_len_lo]
     * ```
     *
     * @param flags        Fragmentation flags (1=first, 2=last, 0=middle, 3=single)
     * @param requestId    Request identifier (1-65535)
     * @param totalLength  Total length of the payload
     * @param offset       Fragment offset within the payload
     * @param fragment     Payload bytes for this fragment
     * @return Complete frame as byte array
     */
    fun buildFrame(
        opcode: Int, artifactType: Int, flags: Int, requestId: Int,
        totalLength: Int, offset: Int, fragment: ByteArray
    ): ByteArray {
        // Each two-byte header field holds at most 65535, so these checks stop the shifts below
        // from dropping high bits; a requestId of 0 is also rejected.
        require(requestId in 1..65535)
        require(totalLength in 0..65535)
        require(offset in 0..65535)
        require(fragment.size <= 65535)
        val packet = ByteArray(16 + fragment.size)
        packet[0] = 0xB1.toByte()
        packet[1] = 0x21
        packet[2] = 1
        // opcode, artifactType and flags are not range-checked, and toByte keeps only their low 8
        // bits.
        packet[3] = opcode.toByte()
        packet[4] = artifactType.toByte()
        packet[5] = flags.toByte()
        packet[6] = 16
        packet[7] = 0
        // Two-byte fields are big-endian: requestId 0x1234 becomes 0x12 at index 8 and 0x34 at
        // index 9.
        packet[8] = (requestId ushr 8).toByte()
        packet[9] = requestId.toByte()
        packet[10] = (totalLength ushr 8).toByte()
        packet[11] = totalLength.toByte()
        packet[12] = (offset ushr 8).toByte()
        packet[13] = offset.toByte()
        packet[14] = (fragment.size ushr 8).toByte()
        packet[15] = fragment.size.toByte()
        // The fragment follows the header directly, so a frame is always 16 plus fragment.size
        // bytes long.
        System.arraycopy(fragment, 0, packet, 16, fragment.size)
        return packet
    }

    /**
     * Split a payload into multiple frames.
     * Each frame is at most [writeLimit] bytes (16-byte header included).
     */
    fun splitPayload(
        opcode: Int, artifactType: Int, requestId: Int,
        payload: ByteArray, writeLimit: Int
    ): List<ByteArray> {
        // writeLimit becomes the max bytes per frame (including 16-byte header)
        require(payload.size in 3..65535)
        // A limit of 16 or less would leave no room for data, and pos would never advance in the
        // loop.
        require(writeLimit > 16)
        val dataSize = writeLimit - 16
        val out = mutableListOf<ByteArray>()
        var pos = 0
        while (pos < payload.size) {
            // Example: a 50-byte payload with writeLimit 36 gives dataSize 20 and three frames at
            // offsets 0, 20 and 40, carrying 20, 20 and 10 bytes.
            val n = minOf(dataSize, payload.size - pos)
            // Flag: 1=first, 2=last, 0=middle
            var flag = 0
            if (pos == 0) flag = flag or 1
            // A payload that fits in one frame sets both bits, so that frame's flag is 3.
            if (pos + n == payload.size) flag = flag or 2
            // totalLength is always the whole payload size; only the offset, flag and fragment
            // change from frame to frame.
            out += buildFrame(opcode, artifactType, flag, requestId, payload.size, pos, payload.copyOfRange(pos, pos + n))
            pos += n
        }
        return out
    }

    /**
     * Build a data frame: a 16-byte header carrying the offset, the data length and the
     * CRC32 of the data (all little-endian), followed by the 16-byte session id and the data.
     */
    fun buildDataFrame(sessionId: ByteArray, offset: Long, data: ByteArray): ByteArray {
        // The data length is written in two bytes, so data is capped at 65535, and empty data is
        // rejected.
        require(sessionId.size == 16 && data.isNotEmpty() && data.size <= 65535)
        val crc = CRC32()
        crc.update(data)
        val value = crc.value
        // Only the low 32 bits of offset are encoded, least significant byte first; 300 bytes of
        // data (0x012C) are written as 0x2C and then 0x01.
        val header = byteArrayOf(
            0xB1.toByte(), 0x20, 1, 1, 16, 16,
            offset.toByte(), (offset ushr 8).toByte(), (offset ushr 16).toByte(), (offset ushr 24).toByte(),
            data.size.toByte(), (data.size ushr 8).toByte(),
            value.toByte(), (value ushr 8).toByte(), (value ushr 16).toByte(), (value ushr 24).toByte()
        )
        // The result is 32 plus data.size bytes: the 16 header bytes, then the session id, then
        // the data.
        return header + sessionId + data
    }

    /**
     * Build a 6-byte header frame followed by the 16-byte session id.
     */
    fun buildSessionFrame(sessionId: ByteArray): ByteArray {
        require(sessionId.size == 16)
        // The result is always 22 bytes: the 6 fixed header bytes followed by the 16 session id
        // bytes.
        return byteArrayOf(0x30, 1, 1, 1, 0, 16) + sessionId
    }

}
