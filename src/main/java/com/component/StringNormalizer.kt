/*
 * Stand-in for the vendor string normalizer behind normalizeOrNull: the text is passed through
 * unchanged (no decoding).
 */
package com.component

object StringNormalizer {
    fun normalize(text: String): String = text
}
