/*
 * Validates response frames and decodes them into AAWifiEvent values. parse first checks and
 * strips the frame envelope in unwrapFrame, then uses the payload's first byte to pick one parser
 * per subcommand. Each parser checks exact sizes and allowed values before it builds a bean. The
 * helpers readBoolean, decodeString and readUInt32 apply strict encodings that several parsers
 * share. Every rejection is raised as a ProtocolException whose FrameField names the failed check,
 * so callers get either a fully validated event or an exception, never a partial result.
 */
package com.component

import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiChallenge
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiMqttState
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiMqttStatus
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiSlot
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiState
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiStatus
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiSwitchState
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiTransport

import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction

import kotlin.text.Charsets

internal object AaWifiResponseParser {
    /**
     * Expects one complete frame. For a 7-byte frame with length byte 2, the payload is bytes 4
     * and 5, and a first byte of 3 routes to parseOperationResponse as a SWITCH.
     */
    fun parse(bytes: ByteArray): AAWifiEvent {
        val payload = unwrapFrame(bytes)
        // A valid frame whose length byte is 0 yields an empty payload, which has no subcommand
        // byte to read.
        if (payload.isEmpty()) throw createError(FrameField.LENGTH)
        // The first payload byte selects the subcommand.
        return when (payload[0].toInt()) {
            0 -> parseStatusResponse(payload)
            1 -> parseChallengeResponse(payload)
            2 -> parseSlotsResponse(payload)
            3 -> parseOperationResponse(payload, AAWifiEvent.Operation.SWITCH)
            4 -> parseOperationResponse(payload, AAWifiEvent.Operation.DELETE)
            5 -> parseDeviceIdResponse(payload)
            6 -> parseEnabledResponse(payload)
            7 -> parseSwitchStateResponse(payload)
            8 -> parseMqttStatusResponse(payload)
            9 -> parseTransportResponse(payload)
            else -> throw createError(FrameField.SUBCOMMAND)
        }
    }

    // Frame: 0xAA 0x93, status byte, payload length, payload, trailing check byte.
    private fun unwrapFrame(bytes: ByteArray): ByteArray {
        // Five bytes is the smallest frame: two header bytes, the status byte, the length byte and
        // the check byte, with no payload.
        if (bytes.size < 5 || bytes[0] != 0xAA.toByte() || bytes[1] != 0x93.toByte()) {
            throw createError(FrameField.FORMAT)
        }
        // The check byte is verified over the raw bytes before the length field is relied on.
        if (!Crc8.verify(bytes)) throw createError(FrameField.CRC)
        val dataLength = bytes[3].toUByte().toInt()
        // The declared length must account for every byte, so a frame with length byte 3 must be
        // exactly 8 bytes long.
        if (bytes.size != dataLength + 5) throw createError(FrameField.LENGTH)
        // A non-success status is reported with the raw status byte attached, so callers can see
        // the device's code.
        if (bytes[2] != ProtocolStatus.SUCCESS.code) throw createError(FrameField.STATUS, bytes[2])
        // The end index is exclusive, so the trailing check byte is dropped and only the payload
        // remains, subcommand byte included.
        return bytes.copyOfRange(4, bytes.lastIndex)
    }

    /**
     * Layout: subcommand, state code, flags, active slot, one further byte passed through
     * unchanged, id length, then the id bytes.
     */
    private fun parseStatusResponse(payload: ByteArray): AAWifiEvent.WifiStatusEvent {
        if (payload.size < 6) throw createError(FrameField.LENGTH)
        val deviceIdLength = payload[5].toUByte().toInt()
        // The id must run exactly to the end of the payload, so a 4-byte id needs a 10-byte
        // payload; ids longer than 32 bytes are rejected.
        if (deviceIdLength > 32 || payload.size != deviceIdLength + 6) {
            throw createError(FrameField.LENGTH)
        }
        val status = ToyAAWifiState.fromCode(payload[1].toUByte().toInt())
            ?: throw createError(FrameField.VALUE)
        val rawFlags = payload[2].toUByte().toInt()
        // Only the low four flag bits may be set, but the raw flags are still passed on whole.
        if ((rawFlags and 0xf0) != 0) throw createError(FrameField.VALUE)
        val slotConfigured = (rawFlags and 0x01) != 0
        // The active slot byte is read as a signed value.
        val activeSlot = payload[3].toInt()
        // With no slot configured the slot byte must be 0 and the bean gets null; when a slot is
        // configured, a byte of 0xFF becomes -1 because of the signed read.
        if (!slotConfigured && activeSlot != 0) throw createError(FrameField.VALUE)
        // An empty id becomes a null string, while the raw bytes are kept as an empty array.
        val idBytes = payload.copyOfRange(6, payload.size)
        return AAWifiEvent.WifiStatusEvent(
            ToyAAWifiStatus(
                status,
                rawFlags,
                if (slotConfigured) activeSlot else null,
                payload[4].toUByte().toInt(),
                decodeOptionalString(idBytes),
                idBytes,
            )
        )
    }

    private fun parseChallengeResponse(payload: ByteArray): AAWifiEvent.WifiChallengeEvent {
        // Fixed layout: subcommand, a length byte that must be 16, sixteen challenge bytes and one
        // trailing byte, 19 bytes in all.
        if (payload.size != 19 || payload[1].toUByte().toInt() != 16) {
            throw createError(FrameField.LENGTH)
        }
        // The trailing byte must equal 60, and it is passed to the bean together with the sixteen
        // bytes at indexes 2 to 17.
        val alphaByte = payload.last().toUByte().toInt()
        if (alphaByte != 60) throw createError(FrameField.VALUE)
        return AAWifiEvent.WifiChallengeEvent(
            ToyAAWifiChallenge(
                payload.copyOfRange(2, payload.size - 1),
                alphaByte,
            )
        )
    }

    private fun parseSlotsResponse(payload: ByteArray): AAWifiEvent.WifiSlotsEvent {
        // The count byte must be exactly 5, because the loop below always reads five entries.
        if (payload.size < 2 || payload[1].toUByte().toInt() != 5) {
            throw createError(FrameField.LENGTH)
        }
        var offset = 2
        val slots = ArrayList<ToyAAWifiSlot>(5)
        // Each entry: slot, flags, password index, 4-byte time, id length, id bytes.
        repeat(5) { index ->
            if (payload.size - offset < 8) {
                // Each entry needs its 8-byte fixed header before the id, so a list with all ids
                // empty is 2 + 5 times 8 = 42 bytes.
                throw createError(FrameField.LENGTH)
            }
            val slot = payload[offset].toUByte().toInt()
            val rawFlags = payload[offset + 1].toUByte().toInt()
            val passwordIndex = payload[offset + 2].toUByte().toInt()
            // Reads the four time bytes big-endian as an unsigned value held in a Long.
            val lastSuccessTime = payload.readUInt32(offset + 3)
            val deviceIdLength = payload[offset + 7].toUByte().toInt()
            // offset now points at the id bytes, so the remaining-length check below covers only
            // the id.
            offset += 8
            // Entries must appear in order, with slot numbers 0 to 4 matching their position.
            if (slot != index ||
                deviceIdLength > 32 ||
                payload.size - offset < deviceIdLength
            ) {
                throw createError(FrameField.LENGTH)
            }
            val enabled = (rawFlags and 0x01) != 0
            // Bits 5 to 7 must be clear, and the password index must be 0 to 4 or the 0xff marker.
            // A disabled slot must carry zero flags, index 0xff and no id.
            if ((rawFlags and 0xe0) != 0 ||
                (passwordIndex != 0xff && passwordIndex !in 0 until 5) ||
                (!enabled && (rawFlags != 0 || passwordIndex != 0xff || deviceIdLength != 0))
            ) {
                throw createError(FrameField.VALUE)
            }
            val hasWifiPassword = (rawFlags and 0x02) != 0
            val hasMobilePassword = (rawFlags and 0x04) != 0
            val hasAlphaPassword = (rawFlags and 0x08) != 0
            val supportsUsbEthernet = (rawFlags and 0x10) != 0
            // The id is copied out of the payload, and an empty id maps to null.
            val deviceId = decodeOptionalString(payload.copyOfRange(offset, offset + deviceIdLength))
            // Moving past the id leaves offset at the next entry's header.
            offset += deviceIdLength
            slots.add(
                ToyAAWifiSlot(
                    slot,
                    enabled,
                    hasWifiPassword,
                    hasMobilePassword,
                    hasAlphaPassword,
                    supportsUsbEthernet,
                    passwordIndex.takeIf { it != 0xff },
                    lastSuccessTime,
                    deviceId,
                )
            )
        }
        // Bytes left over after the fifth entry are rejected, so the payload must be used up
        // exactly.
        if (offset != payload.size) throw createError(FrameField.LENGTH)
        return AAWifiEvent.WifiSlotsEvent(slots)
    }

    private fun parseOperationResponse(
        payload: ByteArray,
        operation: AAWifiEvent.Operation,
    ): AAWifiEvent.WifiSlotActionEvent {
        // The payload is the subcommand plus one slot byte. SWITCH and DELETE share this layout
        // and differ only by the subcommand matched in parse.
        if (payload.size != 2) {
            throw createError(FrameField.LENGTH)
        }
        val slot = payload[1].toUByte().toInt()
        if (slot !in 0 until 5) throw createError(FrameField.VALUE)
        return AAWifiEvent.WifiSlotActionEvent(
            operation,
            slot,
        )
    }

    private fun parseDeviceIdResponse(payload: ByteArray): AAWifiEvent.WifiDeviceIdEvent {
        if (payload.size < 2) throw createError(FrameField.LENGTH)
        val stringLength = payload[1].toUByte().toInt()
        // Unlike the ids in the status and slot responses, this string may not be empty: length 0
        // is rejected, and length 5 needs a 7-byte payload.
        if (stringLength == 0 || payload.size != stringLength + 2) throw createError(FrameField.LENGTH)
        return AAWifiEvent.WifiDeviceIdEvent(decodeString(payload.copyOfRange(2, payload.size)))
    }

    private fun parseEnabledResponse(payload: ByteArray): AAWifiEvent.WifiEnabledEvent {
        // Two flag bytes follow the subcommand, and each must be exactly 0 or 1.
        if (payload.size != 3) throw createError(FrameField.LENGTH)
        return AAWifiEvent.WifiEnabledEvent(
            payload[1].readBoolean(),
            payload[2].readBoolean(),
        )
    }

    private fun parseSwitchStateResponse(payload: ByteArray): AAWifiEvent.WifiSwitchStateEvent {
        // Layout: subcommand, two flag bytes, state code, slot byte.
        if (payload.size != 5) throw createError(FrameField.LENGTH)
        val status = ToyAAWifiState.fromCode(payload[3].toUByte().toInt())
            ?: throw createError(FrameField.VALUE)
        val slot = payload[4].toUByte().toInt()
        // 0xff marks "no slot".
        if (slot != 0xff &&
            slot !in 0 until 5
        ) {
            throw createError(FrameField.VALUE)
        }
        return AAWifiEvent.WifiSwitchStateEvent(
            ToyAAWifiSwitchState(
                payload[1].readBoolean(),
                payload[2].readBoolean(),
                status,
                slot.takeIf { it != 0xff },
            )
        )
    }

    private fun parseMqttStatusResponse(payload: ByteArray): AAWifiEvent.WifiMqttStatusEvent {
        if (payload.size != 3) throw createError(FrameField.LENGTH)
        val networkEnabled = payload[1].readBoolean()
        // An unknown state code gives null from fromCode and is rejected as a VALUE error.
        val status = ToyAAWifiMqttState.fromCode(payload[2].toUByte().toInt())
            ?: throw createError(FrameField.VALUE)
        return AAWifiEvent.WifiMqttStatusEvent(
            ToyAAWifiMqttStatus(
                networkEnabled,
                status,
            )
        )
    }

    private fun parseTransportResponse(payload: ByteArray): AAWifiEvent.WifiTransportEvent {
        if (payload.size != 2) throw createError(FrameField.LENGTH)
        // An unknown transport code is rejected in the same way as an unknown state code.
        val transport = ToyAAWifiTransport.fromCode(payload[1].toUByte().toInt())
            ?: throw createError(FrameField.VALUE)
        return AAWifiEvent.WifiTransportEvent(transport)
    }

    /**
     * Only 0 and 1 are accepted, so a byte of 2 or 0xFF is a VALUE error rather than being read as
     * true.
     */
    private fun Byte.readBoolean(): Boolean = when (toUByte().toInt()) {
        0 -> false
        1 -> true
        else -> throw createError(FrameField.VALUE)
    }

    /**
     * Used where an absent id is allowed, because decodeString itself rejects empty input.
     */
    private fun decodeOptionalString(bytes: ByteArray): String? =
        if (bytes.isEmpty()) null else decodeString(bytes)

    private fun decodeString(bytes: ByteArray): String {
        // Embedded NUL bytes are refused even though they are valid UTF-8.
        if (bytes.isEmpty() || bytes.any { it == 0.toByte() }) {
            throw createError(FrameField.UTF8)
        }
        // Strict UTF-8: malformed or unmappable input is rejected.
        val decoded = try {
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString()
        } catch (e: Exception) {
            // Any decoding failure becomes null here and is turned into a UTF8 error below.
            null
        }
        return decoded ?: throw createError(FrameField.UTF8)
    }

    /**
     * Big-endian: bytes 01 02 03 04 give 0x01020304. Masking with 0xff keeps negative bytes from
     * sign-extending into the Long.
     */
    private fun ByteArray.readUInt32(offset: Int): Long =
        (this[offset].toLong() and 0xffL shl 24) or
            (this[offset + 1].toLong() and 0xffL shl 16) or
            (this[offset + 2].toLong() and 0xffL shl 8) or
            (this[offset + 3].toLong() and 0xffL)

    /**
     * The status byte is given only for STATUS failures and is null otherwise.
     */
    private fun createError(reason: FrameField, protocolStatus: Byte? = null): ProtocolException =
        ProtocolException(reason, protocolStatus)
}
