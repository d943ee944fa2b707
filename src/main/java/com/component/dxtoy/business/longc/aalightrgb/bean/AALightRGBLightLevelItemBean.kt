/*
 * Serializes a light-level entry as index, then one byte per LED value, then mode and freq, so the
 * length is ledList size plus three.
 */
package com.component.dxtoy.business.longc.aalightrgb.bean

data class AALightRGBLightLevelItemBean(val index: Int, var ledList: List<Int>, val mode: Int, var freq: Int) {

    fun toElement(): ByteArray {
        val elementList = mutableListOf<Byte>()
        elementList.add(index.toByte())
        for (i in ledList) {
            // Each value keeps only its low eight bits, so 256 becomes 0.
            elementList.add(i.toByte())
        }
        elementList.add(mode.toByte())
        elementList.add(freq.toByte())
        return elementList.toByteArray()
    }
}
