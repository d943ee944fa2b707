/*
 * Packs index, r, g and b into four bytes in that order, keeping only the low byte of index.
 */
package com.component.dxtoy.business.longc.aalightrgb.bean

data class AALightRGBColorItemBean(val index: Int, var r: Byte, val g: Byte, var b: Byte) {
    fun toElement(): ByteArray {
        return byteArrayOf(index.toByte(), r, g, b)
    }
}
