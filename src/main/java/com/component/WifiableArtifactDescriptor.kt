/*
 * Immutable description of one artifact for a toy. legacyMd5 and isSpeedMode are optional.
 */
package com.component

data class WifiableArtifactDescriptor(
    val toyIdentifier: String,
    val artifactType: ArtifactType,
    val targetVersion: String,
    val payloadUrl: String,
    val tlvUrl: String,
    val legacyMd5: String? = null,
    val isSpeedMode: Boolean = false
)
