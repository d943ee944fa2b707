/*
 * Packs a pattern entry, made of an index and a level value, into bytes whose layout depends on
 * the feedback type. The 20 variants get a 3-byte form and the 100 variants get a 4-byte form. Any
 * other type yields an empty array.
 */
package com.component.dxtoy.business.longc.aapattern.bean

import com.component.AaFrameType
import com.component.AaFrameType.*

data class AAPatternItemBean(
    val index: Int,
    var value: Int
) {
    //转成20协议的数据
    private fun toElement20(): ByteArray {
        val data = ByteArray(3)
        val ch = index
        val maxLevel = value
        data[0] = (ch and 0xff).toByte()
        data[1] = ((ch shr 8) and 0xff).toByte()
        // Bits 16 and 17 of the index fill the top two bits of the third byte, and the level keeps
        // only its low six bits; e.g. index 0x20005 with value 10 gives [0x05, 0x00, 0x8A].
        data[2] = (((ch shr 16 and 0x03) shl 6) or (maxLevel and 0x3f)).toByte()
        return data
    }

    //转100协议的数据
    private fun toElement100(): ByteArray {
        val data = ByteArray(4)
        val ch = index
        val maxLevel = value
        data[0] = (ch and 0xff).toByte()
        data[1] = ((ch shr 8) and 0xff).toByte()
        data[2] = ((ch shr 16) and 0xff).toByte()
        // The index takes three full bytes, low byte first, and the level is cut to its low 8
        // bits.
        data[3] = maxLevel.toByte()
        return data
    }

    fun toElement(type: AaFrameType): ByteArray {
        return when (type) {
            WRITE_PATTERN_JUST_20, WRITE_PATTERN_CLEAR_20, WRITE_PATTERN_CLEAR_RUN_20 -> {
                toElement20()
            }

            WRITE_PATTERN_JUST_100, WRITE_PATTERN_CLEAR_100, WRITE_PATTERN_CLEAR_RUN_100,
            WRITE_PATTERN_JUST_100_2, WRITE_PATTERN_CLEAR_100_2, WRITE_PATTERN_CLEAR_RUN_100_2 -> {
                toElement100()
            }

            else -> {
                ByteArray(0)
            }
        }
    }

    override fun toString(): String {
        return "AAPatternItemBean(index=$index, value=$value)"
    }

    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AAPatternItemBean) return false

        if (index != other.index) return false
        if (value != other.value) return false

        return true
    }
}
