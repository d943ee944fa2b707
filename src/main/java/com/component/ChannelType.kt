/*
 * Two fixed channel kinds with numeric codes 90 and 20, each with a tag; alias falls back to the
 * tag when not given.
 */
package com.component

sealed class ChannelType(val code: Int, val tag: String, val alias: String = tag) {
    object ChannelTypeFirst: ChannelType(90, "bmF0aXZlc2Rr".normalizeOrNull() as String)
    object ChannelTypeSecond: ChannelType(20, "dmliZW1hdGU".normalizeOrNull() as String, "c3VyZmVhc2U".normalizeOrNull() as String)
}
