/*
 * Validates and decodes a binary response into an Esp32C6Response. parse checks the 16-byte header
 * and its length fields, parseFrame walks the payload's id-length-value fields, and parseSession
 * builds an Esp32C6Session only for a successful schema-48 response carrying field 3. All
 * multi-byte numbers are big-endian. Every rejection is thrown and then turned into a failed
 * Result, so callers only ever see a Result.
 */
package com.component

object Esp32C6ResponseParser {
    fun parse(data: ByteArray): Result<Esp32C6Response> {
        // runCatching turns every exception, including IllegalStateException from error(), into
        // Result.failure instead of letting it escape.
        return runCatching {
            // 19 is the 16-byte header plus the three payload bytes parseFrame reads first; it
            // also keeps the fixed-offset reads below in bounds.
            if (data.size < 19) {
                throw IllegalArgumentException("Response is too short")
            }
            // Bytes 0 to 2 must hold fixed values and byte 3 must have its top bit set; byte 3 is
            // later passed on whole as the opcode.
            if (
                data[0].toUnsignedInt() != 177 ||
                data[1].toUnsignedInt() != 33 ||
                data[2].toUnsignedInt() != 1 ||
                data[3].toUnsignedInt() and 0x80 == 0
            ) {
                throw IllegalArgumentException("Response header is invalid")
            }
            val artifactType = when (data[4].toUnsignedInt()) {
                1 -> ArtifactType.APP
                2 -> ArtifactType.CERTIFICATE
                else -> error("Response artifact is invalid")
            }
            if (
                data[5].toUnsignedInt() != 3 ||
                data[6].toUnsignedInt() != 16 ||
                data[7].toUnsignedInt() != 0
            ) {
                throw IllegalArgumentException("Response flags are invalid")
            }
            // 16 字节头部：请求号及长度字段位于偏移 8、10、12、14
            val requestId = data.readUInt16At(8)
            val firstLength = data.readUInt16At(10)
            val secondLength = data.readUInt16At(12)
            val bodyLength = data.readUInt16At(14)
            // The body must be exactly the bytes after the header. For bodyLength 5 the array must
            // be 21 bytes long, the first length must also be 5 and the second must be 0.
            if (
                requestId == 0 ||
                secondLength != 0 ||
                firstLength != bodyLength ||
                data.size != 16 + bodyLength
            ) {
                throw IllegalArgumentException("Response bounds are invalid")
            }
            // The payload is a copy starting after the header, so parseFrame indexes from 0.
            parseFrame(
                payload = data.copyOfRange(16, data.size),
                opcode = data[3].toUnsignedInt(),
                artifactType = artifactType,
                requestId = requestId
            )
        }
    }

    private fun parseFrame(
        payload: ByteArray,
        opcode: Int,
        artifactType: ArtifactType,
        requestId: Int
    ): Esp32C6Response {
        // Payload byte 0 is the schema id; bytes 1 and 2 must be 1 and 2.
        if (
            payload.size < 3 ||
            payload[1].toUnsignedInt() != 1 ||
            payload[2].toUnsignedInt() != 2
        ) {
            throw IllegalArgumentException("Response schema is invalid")
        }
        val schemaId = payload[0].toUnsignedInt()
        if (schemaId != 48 && schemaId != 127) {
            throw IllegalArgumentException("Response schema is unsupported")
        }

        // The schema caps the accepted field ids: 1..9 for 48 and 1..4 for 127.
        val maxFieldId = if (schemaId == 48) {
            9
        } else {
            4
        }
        // 每个字段：1 字节编号 + 2 字节长度 + 数据，编号须严格递增
        val fields = LinkedHashMap<Int, ByteArray>()
        // Fields start after the three schema bytes; lastFieldId starts at 0 so any first id from
        // 1 passes.
        var offset = 3
        var lastFieldId = 0
        while (offset < payload.size) {
            // Fewer than three remaining bytes cannot hold an id and a length, so tail bytes are
            // rejected rather than ignored.
            if (payload.size - offset < 3) {
                throw IllegalArgumentException("Response field header is truncated")
            }
            val fieldId = payload[offset].toUnsignedInt()
            val length = payload.readUInt16At(offset + 1)
            offset += 3
            // Ids must rise strictly, which also rules out duplicates, and the value must fit in
            // what remains. Bytes 01 00 02 00 00 give field 1 with a 2-byte value, and offset
            // advances by 5.
            if (
                fieldId !in 1..maxFieldId ||
                fieldId <= lastFieldId ||
                length > payload.size - offset
            ) {
                throw IllegalArgumentException("Response field is invalid")
            }
            fields[fieldId] = payload.copyOfRange(offset, offset + length)
            lastFieldId = fieldId
            offset += length
        }

        // Field 1 is required in every schema and must be exactly two bytes; otherwise the whole
        // parse fails.
        val status = fields.requiredField(1).readUInt16()
        // In every case other than schema 48 with status 0 and field 3 present, session stays
        // null.
        val session = if (schemaId == 48 && status == 0) {
            if (fields[3] != null) {
                parseSession(fields)
            } else {
                null
            }
        } else {
            null
        }
        // 字段编号随 schema 不同：127 时字段 2 为等待时间、字段 3 为标志；48 时字段 2 为标志
        val retryAfterMs = if (schemaId == 127) fields[2]?.readUInt32() else null
        // Absent optional fields give null, but a present one must have the exact size, and the
        // flag must be 0 or 1.
        val needsRenegotiation = fields[if (schemaId == 48) 2 else 3]?.readBoolean()

        return Esp32C6Response(
            opcode = opcode,
            artifactType = artifactType,
            requestId = requestId,
            resultCode = status,
            nextOffset = retryAfterMs,
            retryable = needsRenegotiation,
            session = session
        )
    }

    private fun parseSession(fields: Map<Int, ByteArray>): Esp32C6Session {
        val challenge = fields.requiredField(3)
        // The challenge must be exactly 16 bytes, and fields 4 to 8 are then all required.
        require(challenge.size == 16)
        val artifactType = when (fields.requiredField(4).readUInt8()) {
            1 -> ArtifactType.APP
            2 -> ArtifactType.CERTIFICATE
            else -> error("Session artifact is invalid")
        }
        val stage = fields.requiredField(5).readUInt8()
        require(stage == 1 || stage == 2) { "Session state is invalid" }
        val receivedBytes = fields.requiredField(6).readUInt32()
        val totalSize = fields.requiredField(7).readUInt32()
        val maxChunkSize = fields.requiredField(8).readUInt16()
        // Received bytes may equal the total but not exceed it, and neither the total nor the
        // chunk size may be zero.
        require(receivedBytes <= totalSize && totalSize > 0 && maxChunkSize > 0) {
            "Session metadata is invalid"
        }
        return Esp32C6Session(
            id = challenge,
            artifactType = artifactType,
            nextOffset = receivedBytes,
            imageSize = totalSize,
            chunkSize = maxChunkSize
        )
    }

    private fun Map<Int, ByteArray>.requiredField(id: Int): ByteArray {
        return this[id] ?: throw IllegalArgumentException("Response field is missing")
    }

    private fun ByteArray.readUInt8(): Int {
        require(size == 1)
        return this[0].toUnsignedInt()
    }

    private fun ByteArray.readUInt16(): Int {
        require(size == 2)
        return readUInt16At(0)
    }

    private fun ByteArray.readUInt32(): Long {
        require(size == 4)
        // Shifts each byte in from the right, so 00 00 01 00 gives 256; a Long keeps values up to
        // 4294967295 non-negative.
        return fold(0L) { current, byte -> (current shl 8) or byte.toUnsignedInt().toLong() }
    }

    private fun ByteArray.readBoolean(): Boolean {
        val value = readUInt8()
        require(value in 0..1)
        return value == 1
    }

    private fun ByteArray.readUInt16At(offset: Int): Int {
        // No bounds check here; callers make sure two bytes exist. 0x12 0x34 gives 4660.
        return (this[offset].toUnsignedInt() shl 8) or this[offset + 1].toUnsignedInt()
    }

    private fun Byte.toUnsignedInt(): Int {
        // Masking drops sign extension, so byte -1 becomes 255.
        return toInt() and 0xFF
    }
}
