/*
 * Holds a prepared artifact's manifest and payload bytes, its signature scheme and an optional
 * certificate purpose.
 */
package com.component

data class WifiablePreparedArtifact(
    val manifest: ByteArray,
    val payload: ByteArray,
    val artifactType: ArtifactType,
    val certificatePurpose: Int?
)
