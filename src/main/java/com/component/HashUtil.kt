/*
 * MD5 of a text as lower-case hex, used for request signatures and cache file names.
 */
package com.component

import java.security.MessageDigest

object HashUtil {
    fun encryptMD5ToString(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
