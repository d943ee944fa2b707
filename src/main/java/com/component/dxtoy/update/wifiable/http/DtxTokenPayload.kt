/*
 * Gson serializes this pair into the JSON that buildDtxToken encrypts.
 */
package com.component.dxtoy.update.wifiable.http

internal data class DtxTokenPayload(
    private val appName: String,
    private val version: String
)
