/*
 * Checks binary manifests for an app image or a certificate against the payload bytes they
 * describe, and can also summarise a manifest or read only its declared payload length. After the
 * header, each field is a one-byte id, a big-endian two-byte length and that many value bytes. The
 * verifying entry points go through parseManifest, which checks the size and header, splits fields
 * with parseFields, checks the DER-shaped signature, the type byte and the required ids, then
 * hands the field map to the APP or CERTIFICATE verifier. readPayloadLength repeats the same
 * structural checks but never looks at a payload. The object keeps no state, and every rejection
 * is an IllegalArgumentException carried in a Result, except in describeManifest, which returns
 * text.
 */
package com.component

import java.security.MessageDigest

/**
 * Validates artifact manifests: a 3-byte schema header followed by id/length/value fields in
 * strictly increasing id order, with the signature field (239) last.
 */
object ManifestParser {

    /** SHA-256 of [value]. */
    private fun sha256(value: ByteArray): ByteArray {
        // A new MessageDigest is created on every call, so concurrent callers never share digest
        // state.
        val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
        return digest.digest(value)
    }

    /** Lower-case hex, each byte as two nibbles, used for the MD5 check only. */
    private fun toHex(bytes: ByteArray): String = buildString(bytes.size * 2) {
        // The %02x format gives two digits even for negative bytes (-1 becomes "ff"), so a 16-byte
        // MD5 turns into 32 hex characters.
        val formatter: (Byte) -> CharSequence = { byte -> "%02x".format(byte) }
        append(bytes.joinToString(separator = "", transform = formatter))
    }

    /**
     * Verify an APP manifest against [payload]. When [legacyMd5] is present and not blank the
     * payload MD5 must equal it (case-insensitive); a blank or absent value skips that check.
     */
    fun parseAppWithMd5(
        manifest: ByteArray,
        payload: ByteArray,
        legacyMd5: String?,
    ): Result<WifiablePreparedArtifact> {
        return runCatching {
            // getOrThrow rethrows the manifest failure inside runCatching, so the outer Result
            // carries that same exception, and the MD5 is computed only after the SHA-256 and all
            // other manifest checks have passed.
            val artifact: WifiablePreparedArtifact = parseManifest(manifest, payload, ArtifactType.APP).getOrThrow()
            if (!legacyMd5.isNullOrBlank()) {
                val md5: ByteArray = MessageDigest.getInstance("MD5").digest(payload)
                require(toHex(md5).equals(legacyMd5, ignoreCase = true)) { "Legacy MD5 does not match the payload" }
            }
            artifact
        }
    }

    /**
     * Verify a CERTIFICATE manifest against [payload]. The returned artifact carries the value of
     * field 2 as [WifiablePreparedArtifact.certificatePurpose].
     */
    fun parseCertificate(manifest: ByteArray, payload: ByteArray): Result<WifiablePreparedArtifact> =
        parseManifest(manifest, payload, ArtifactType.CERTIFICATE)

    /**
     * Read the payload length declared by the manifest: field 11 for APP, field 4 for
     * CERTIFICATE, as an unsigned 32-bit value, without a payload to verify against.
     *
     * Bounds-checks the length-prefixed stream, then requires field 1 = [ArtifactType.value], every
     * required field present, the signature last, and a plausible DER SEQUENCE.
     */
    fun readPayloadLength(manifest: ByteArray, artifactType: ArtifactType): Result<Long> = runCatching {
        // These are the same size, header, layout, signature, type and required-field checks as
        // parseManifest, in the same order, so both paths reject a malformed manifest with the
        // same message.
        require(manifest.size in 3..artifactType.maximumManifestLength) { "Manifest length exceeds the artifact-specific limit" }
        require(
            (manifest[0].toInt() and 0xFF) == artifactType.schema &&
                (manifest[1].toInt() and 0xFF) == 1 &&
                (manifest[2].toInt() and 0xFF) == 3,
        ) { "Manifest schema does not match the artifact" }
        val fields: LinkedHashMap<Int, ByteArray> = parseFields(manifest, artifactType)
        require(fields.keys.lastOrNull() == 239) { "Manifest signature must be last" }
        checkDerSequence(requireField(fields, 239))
        require(readUint8(requireField(fields, 1)) == artifactType.value) { "Manifest artifact type does not match the request" }
        for (id: Int in 1..artifactType.lastRequiredFieldId) {
            require(fields.containsKey(id)) { "Manifest is missing a required field" }
        }
        // The when value is the lambda result, so the Result holds the length; any 32-bit value up
        // to 4294967295 fits in the Long, and the ASCII, digest and flag fields are not checked
        // here.
        when (artifactType) {
            ArtifactType.APP -> readUint32(requireField(fields, 11)).also { require(it > 0) { "Manifest image size must be positive" } }
            ArtifactType.CERTIFICATE -> readUint32(requireField(fields, 4)).also { require(it in 1..16384) { "Manifest certificate length is invalid" } }
        }
    }

    /**
     * Best-effort human summary of a raw manifest's fields: `f<tag>=<text>` for ASCII fields and
     * `f<tag>=<nB>` for everything else, space-joined in file order. Never throws — an unparsable
     * manifest yields `"unparsable: "` followed by the error message.
     */
    fun describeManifest(manifest: ByteArray): String = runCatching {
        val parts = ArrayList<String>()
        var offset: Int = 3 // skip the 3-byte schema header
        // A new field needs three header bytes, so one or two trailing bytes are silently ignored.
        while (offset + 3 <= manifest.size) {
            val tag: Int = manifest[offset].toInt() and 0xFF
            val length: Int = ((manifest[offset + 1].toInt() and 0xFF) shl 8) or
                (manifest[offset + 2].toInt() and 0xFF)
            val valueStart: Int = offset + 3
            // A value that runs past the end stops the summary instead of failing, so the fields
            // already collected are still returned.
            if (length > manifest.size - valueStart) break
            val value: ByteArray = manifest.copyOfRange(valueStart, valueStart + length)
            offset = valueStart + length
            // Print ASCII fields as text, everything else as a byte length.
            val asText: Boolean = value.isNotEmpty() && value.all { byte -> (byte.toInt() and 0xFF) in 0x20..0x7E }
            parts += if (asText) {
                "f$tag=${String(value, Charsets.US_ASCII)}"
            } else {
                "f$tag=<${value.size}B>"
            }
        }
        parts.joinToString(" ")
    }.getOrElse { "unparsable: ${it.message}" }

    /**
     * Shared validation of the header, field layout and signature, followed by the
     * artifact-specific checks for [artifactType].
     */
    private fun parseManifest(
        manifest: ByteArray,
        payload: ByteArray,
        artifactType: ArtifactType,
    ): Result<WifiablePreparedArtifact> {
        // The order of the checks below decides which message a caller gets when a manifest breaks
        // several rules at once.
        return runCatching {
            // Reject a too short or over-long manifest before any parsing.
            require(manifest.size in 3..artifactType.maximumManifestLength) { "Manifest length exceeds the artifact-specific limit" }

            // 3-byte header: artifact schema id, then the bytes 1 and 3.
            val schemaOk: Boolean = (manifest[0].toInt() and 0xFF) == artifactType.schema &&
                (manifest[1].toInt() and 0xFF) == 1 &&
                (manifest[2].toInt() and 0xFF) == 3
            require(schemaOk) { "Manifest schema does not match the artifact" }

            // Strict ordering / known fields / truncation are enforced inside parseFields.
            val fields: LinkedHashMap<Int, ByteArray> = parseFields(manifest, artifactType)

            // Field 239 must be last (the LinkedHashMap insertion order is file order).
            require(fields.keys.lastOrNull() == 239) { "Manifest signature must be last" }

            // DER SEQUENCE: 0x30, length, 8..96 B, length == actual bytes.
            val signature: ByteArray = requireField(fields, 239)
            // The signature is only checked for shape; no cryptographic verification happens in
            // this object.
            checkDerSequence(signature)

            // Field 1 must equal the expected artifact type.
            val type: Int = readUint8(requireField(fields, 1))
            require(type == artifactType.value) { "Manifest artifact type does not match the request" }

            // Every required field present.
            for (id: Int in 1..artifactType.lastRequiredFieldId) {
                require(fields.containsKey(id)) { "Manifest is missing a required field" }
            }

            // Artifact-specific checks; the certificate also returns the value of field 2.
            val certFamilyId: Int? = when (artifactType) {
                ArtifactType.APP -> {
                    verifyAppFields(fields, payload)
                    null
                }
                ArtifactType.CERTIFICATE -> verifyCertificateFields(fields, payload)
            }

            // The manifest is copied so later changes to the caller's array don't alter the
            // result, while the payload array is stored as the same reference.
            WifiablePreparedArtifact(
                manifest = manifest.copyOf(),
                payload = payload,
                artifactType = artifactType,
                certificatePurpose = certFamilyId,
            )
        }
    }

    /**
     * Walks the bounded, length-prefixed field stream. Returns an insertion-ordered map of
     * field id → raw value. Throws on any truncation, an undefined field, or a field id that is
     * not strictly increasing (covers duplicates and out-of-order).
     */
    private fun parseFields(manifest: ByteArray, artifactType: ArtifactType): LinkedHashMap<Int, ByteArray> {
        val fields: LinkedHashMap<Int, ByteArray> = linkedMapOf()
        var offset: Int = 3
        var previousId: Int = -1
        // Example: after the header, the bytes 01 00 01 02 give field 1 with the one-byte value
        // 02, and offset moves forward by 4.
        while (offset < manifest.size) {
            require(manifest.size - offset >= 3) { "Manifest field header is truncated" }
            val id: Int = manifest[offset].toInt() and 0xFF
            val length: Int = ((manifest[offset + 1].toInt() and 0xFF) shl 8) or
                (manifest[offset + 2].toInt() and 0xFF)
            // Up to this point offset still points at the id byte; after this line it points at
            // the first value byte, which is what the truncation check below measures from.
            offset += 3
            // Strictly increasing ids; the length must fit the remaining bytes (truncation guard).
            require(id > previousId && length <= manifest.size - offset) {
                "Manifest fields are not strictly ordered or are truncated"
            }
            // previousId starts at -1, so an id of 0 passes the ordering test but is then rejected
            // because it is not a known id.
            previousId = id
            // Because ids must strictly increase and 239 is the only known id above 191, nothing
            // known can follow the signature, and the last-field check in the callers also proves
            // that the signature is present.
            val isKnown: Boolean = id in 1..artifactType.lastRequiredFieldId ||
                id in 128..191 || id == 239
            require(isKnown) { "Manifest contains an undefined field" }
            // copyOfRange gives each value its own array, separate from the manifest.
            fields[id] = manifest.copyOfRange(offset, offset + length)
            offset += length
        }
        return fields
    }

    /** APP-specific checks (fields 2..15). */
    private fun verifyAppFields(fields: Map<Int, ByteArray>, payload: ByteArray) {
        requireAsciiField(fields, 2, 1..32)
        requireAsciiField(fields, 3, 1..32)
        requireAsciiField(fields, 4, 1..32)
        requireAsciiField(fields, 5, 1..16)

        val minHw: Long = readUint32(requireField(fields, 6))
        val maxHw: Long = readUint32(requireField(fields, 7))
        require(minHw <= maxHw) { "Manifest hardware revision range is invalid" }

        requireAsciiField(fields, 8, 1..48)
        requireAsciiField(fields, 9, 1..32)
        requireAsciiField(fields, 10, 1..32)

        val imageSize: Long = readUint32(requireField(fields, 11))
        // The isNotEmpty test rejects a declared size of 0 paired with an empty payload, which
        // would otherwise pass the equality.
        require(imageSize == payload.size.toLong() && payload.isNotEmpty()) {
            "Manifest image size does not match the payload"
        }
        // contentEquals also fails when field 12 is not exactly the 32 bytes of a SHA-256 digest.
        require(requireField(fields, 12).contentEquals(sha256(payload))) {
            "Manifest image digest does not match the payload"
        }
        requireAsciiField(fields, 13, 1..64)
        require(readUint8(requireField(fields, 14)) == 1) {
            "Manifest force maintenance flag must be enabled"
        }
        requireAsciiField(fields, 15, 1..48)
    }

    /** CERTIFICATE-specific checks (fields 2..9). Returns the value of field 2. */
    private fun verifyCertificateFields(fields: Map<Int, ByteArray>, payload: ByteArray): Int {
        val familyId: Int = readUint8(requireField(fields, 2))
        // The value is discarded; the call only makes sure field 3 is exactly four bytes long.
        readUint32(requireField(fields, 3))

        val certificateSize: Long = readUint32(requireField(fields, 4))
        require(certificateSize in 1..16384L && certificateSize == payload.size.toLong()) {
            "Manifest certificate length does not match the payload"
        }
        require(requireField(fields, 5).contentEquals(sha256(payload))) {
            "Manifest certificate digest does not match the payload"
        }

        // The length range 17..17 is the length of the only string accepted on the next line.
        val signatureMethod: String = requireAsciiField(fields, 6, 17..17)
        require(signatureMethod == "ecdsa-p256-sha256") { "Manifest certificate signature algorithm is invalid" }

        requireAsciiField(fields, 7, 1..48)

        val notBefore: Long = readUint64(requireField(fields, 8))
        // readUint64 returns a negative Long for values at or above 2^63, so the comparisons below
        // use toULong; for example, 0x80 followed by seven zero bytes correctly compares as
        // greater than 0x7F followed by seven 0xFF bytes.
        val notAfter: Long = readUint64(requireField(fields, 9))
        require(
            notBefore.toULong() > 0u &&
                notAfter.toULong() > 0u &&
                notBefore.toULong() <= notAfter.toULong(),
        ) { "Manifest certificate validity range is invalid" }

        return familyId
    }

    /** Strict field accessor — a missing REQUIRED field is an acceptance failure. */
    private fun requireField(fields: Map<Int, ByteArray>, id: Int): ByteArray
        = fields[id] ?: throw IllegalArgumentException("Manifest is missing a required field")

    private fun readUint8(value: ByteArray): Int {
        // An integer field must have exactly its width in bytes; a shorter or padded value is
        // rejected rather than extended.
        require(value.size == 1) { "Manifest integer field has an invalid length" }
        return value[0].toInt() and 0xFF
    }

    private fun readUint32(value: ByteArray): Long {
        require(value.size == 4) { "Manifest integer field has an invalid length" }
        var result: Long = 0L
        for (byte: Byte in value) {
            // Big-endian: the bytes 00 00 01 2C give (1 shl 8) or 0x2C = 300, and 0xFFFFFFFF stays
            // positive as 4294967295 in the Long.
            result = (result shl 8) or (byte.toLong() and 0xFFL)
        }
        return result
    }

    private fun readUint64(value: ByteArray): Long {
        require(value.size == 8) { "Manifest integer field has an invalid length" }
        var result: Long = 0L
        for (byte: Byte in value) {
            // Unlike readUint32, all 64 bits can be filled here, so the top bit ends up as the
            // Long's sign.
            result = (result shl 8) or (byte.toLong() and 0xFFL)
        }
        return result
    }

    private fun requireAsciiField(fields: Map<Int, ByteArray>, id: Int, allowed: IntRange): String
        = requireField(fields, id).toAscii(allowed)

    /**
     * Length within [allowed] AND every byte printable ASCII 0x20–0x7E.
     */
    private fun ByteArray.toAscii(allowed: IntRange): String {
        // The allowed range is counted in bytes, which matches the character count here because
        // only single-byte printable ASCII is accepted.
        require(size in allowed && all { byte -> (byte.toInt() and 0xFF) in 0x20..0x7E }) {
            "Manifest ASCII field is invalid"
        }
        return toString(Charsets.US_ASCII)
    }

    private fun checkDerSequence(signature: ByteArray) {
        // Only the single-byte DER length form is accepted, which covers every size from 8 to 96;
        // for example, a 72-byte signature must start with 0x30 followed by 70.
        val valid: Boolean = signature.size in 8..96 &&
            (signature[0].toInt() and 0xFF) == 0x30 &&
            (signature[1].toInt() and 0xFF) == signature.size - 2
        require(valid) { "Manifest signature is not a strict DER sequence" }
    }
}
