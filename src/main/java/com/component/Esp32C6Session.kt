/*
 * Value holder whose generated equals compares id by array reference, not by content.
 */
package com.component

data class Esp32C6Session(
    val id: ByteArray,
    val artifactType: ArtifactType,
    val nextOffset: Long,
    val imageSize: Long,
    val chunkSize: Int,
)
