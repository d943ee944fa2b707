/*
 * Turns a raw hardware reply of the form source:version:date; into certificate info, and returns
 * Failure for any malformed part instead of throwing.
 */
package com.component.dxtoy.update.wifiable.certificate

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * 解析 GetCertInfo:https; 的硬件返回内容。
 */
internal object WifiableCertificateInfoParser {

    private const val ERROR_RESPONSE = "ER;"
    private const val SYSTEM_SOURCE = "B"
    private val VALID_SOURCES = setOf("D", "F", "B")
    private const val ZERO_DATE = "0000-00-00"
    private const val DATE_FORMAT = "yyyy-MM-dd"

    fun parse(raw: String): WifiableCertificateInfoParseResult {
        // The exact error reply, and any reply without the trailing semicolon, is rejected before
        // splitting.
        if (raw == ERROR_RESPONSE || !raw.endsWith(';')) {
            return WifiableCertificateInfoParseResult.Failure
        }

        // Drops the semicolon and splits on colons, so "F:12:2030-01-31;" becomes ["F", "12",
        // "2030-01-31"].
        val fields = raw.dropLast(1).split(':')
        if (fields.size != 3 || fields[0] !in VALID_SOURCES) {
            return WifiableCertificateInfoParseResult.Failure
        }

        // Version must be a non-negative Long. Non-numeric, overflowing or negative text fails.
        val version = fields[1]
            .toLongOrNull()
            ?.takeIf { it >= 0 }
            ?: return WifiableCertificateInfoParseResult.Failure

        val expiryDate = fields[2]
        // An all-zero date is accepted only for source B with version 0, and then gives a null
        // expiry.
        if (expiryDate == ZERO_DATE) {
            return if (fields[0] == SYSTEM_SOURCE && version == 0L) {
                WifiableCertificateInfoParseResult.Success(
                    WifiableCertificateInfo(
                        source = fields[0],
                        version = version,
                        validityPeriodEnd = null
                    )
                )
            } else {
                WifiableCertificateInfoParseResult.Failure
            }
        }

        // A new formatter is built on each call, so no SimpleDateFormat instance is shared across
        // threads. Non-lenient UTC parsing rejects dates such as 2030-02-30.
        val parser = SimpleDateFormat(DATE_FORMAT, Locale.US).apply {
            isLenient = false
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val parsedDate = runCatching { parser.parse(expiryDate) }.getOrNull()
        // The round trip rejects text that parses but is not in canonical form. For example,
        // "2030-1-5" formats back as "2030-01-05", and parse ignores trailing characters that
        // format would not reproduce.
        if (parsedDate == null || parser.format(parsedDate) != expiryDate) {
            return WifiableCertificateInfoParseResult.Failure
        }

        return WifiableCertificateInfoParseResult.Success(
            WifiableCertificateInfo(
                source = fields[0],
                version = version,
                validityPeriodEnd = expiryDate
            )
        )
    }
}
