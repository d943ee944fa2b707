/*
 * Holds one lock command entry and turns it into a two-byte header followed by the command bytes.
 * Equality and hashing compare the command array by content, so two beans with the same bytes
 * match.
 */
package com.component.dxtoy.business.longc.aalock.bean

data class AALockItemBean(
    val ptkCount: Int,  //ptk包含的数量，如果是1就是单个segment指令
    val seq: Int,       //序列编号，ptkCount不大于1时写入-1
    val cmd: ByteArray
) {
    fun toElement(): ByteArray {
        val data = ByteArray(2)
        data[0] = ptkCount.toByte()
        // When ptkCount is 1 or less, the sequence byte is always 0xff whatever seq holds; e.g.
        // ptkCount 1 with seq 5 gives the header [1, 0xff].
        if (ptkCount > 1) {
            data[1] = seq.toByte()
        } else {
            data[1] = 0xff.toByte()
        }
        return data + cmd
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AALockItemBean) return false

        if (ptkCount != other.ptkCount) return false
        if (seq != other.seq) return false
        if (!cmd.contentEquals(other.cmd)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ptkCount
        result = 31 * result + seq
        result = 31 * result + cmd.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "AALockItemBean(ptkCount=$ptkCount, seq=$seq, cmd=${cmd.contentToString()})"
    }
}
