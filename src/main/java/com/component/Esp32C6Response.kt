/*
 * Holds one parsed response; nextOffset, retryable and session may be null.
 */
package com.component

data class Esp32C6Response(
    val opcode: Int,
    val artifactType: ArtifactType,
    val requestId: Int,
    val resultCode: Int,
    val nextOffset: Long?,
    val retryable: Boolean?,
    val session: Esp32C6Session?
)
