/*
 * Stand-in for the resolver of the encoded storage key names: it passes the key through
 * unchanged (the keys are not decoded here).
 */
package com.component

object KeyResolver {
    fun resolve(key: String): String? = key
}
