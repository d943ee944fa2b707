/*
 * Holds one program step and turns it into four bytes in the order start, end, speed, times.
 * Because end and times are var, equality and hash change if they are changed after the bean is
 * stored in a hashed collection.
 */
package com.component.dxtoy.business.longc.aaprogram.bean

data class AAProgramItemBean(
    val start: Int,
    var end: Int,
    val speed: Int,
    var times: Int
) {
    fun toElement(): ByteArray {
        val data = ByteArray(4)
        // Each field keeps only its low 8 bits; e.g. speed 300 becomes 44.
        data[0] = start.toByte()
        data[1] = end.toByte()
        data[2] = speed.toByte()
        data[3] = times.toByte()
        return data
    }

    override fun toString(): String {
        return "AAProgramItemBean(start=$start, end=$end, speed=$speed, times=$times)"
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + speed.hashCode()
        result = 31 * result + times.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AAProgramItemBean) return false

        if (start != other.start) return false
        if (end != other.end) return false
        if (speed != other.speed) return false
        if (times != other.times) return false

        return true
    }

}
