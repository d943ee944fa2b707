/*
 * Defines two artifact kinds, each with a numeric value, a schema number, a maximum manifest
 * length and its last required field id.
 */
package com.component

enum class ArtifactType(
    val value: Int,
    val schema: Int,
    val maximumManifestLength: Int,
    val lastRequiredFieldId: Int,
) {
    APP(
        value = 1,
        schema = 49,
        maximumManifestLength = 529,
        lastRequiredFieldId = 15,
    ),
    CERTIFICATE(
        value = 2,
        schema = 50,
        maximumManifestLength = 252,
        lastRequiredFieldId = 9,
    ),
}
