/*
 * Stand-in for the vendor's text codec, which is not available: decode, encrypt and decrypt each
 * hand the text back unchanged; nothing is decoded.
 */
package com.component.dxdtxutils.lib

object JsonTextDecoder {
    fun decode(text: String): String = text

    fun encrypt(text: String?): String? = text

    fun decrypt(text: String?): String? = text
}
