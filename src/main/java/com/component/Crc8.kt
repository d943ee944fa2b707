/*
 * Computes an 8-bit CRC with polynomial 0xB1, reflecting each input byte and the result, and
 * checks frames whose last byte holds that CRC.
 */
package com.component

/**
 * CRC-8 实现（多项式 0xB1，输入与结果按位反转，最后异或 0x35）
 */
class Crc8 {

    companion object Crc8Ops {
        
        /** 反射比特处理 */
        private fun reverseBits(value: Int): Int {
            // Reverses all 32 bits by swapping halves, then bytes, nibbles, pairs and single bits.
            // For example, 0x01 becomes 0x80000000, so ushr 24 gives 0x80.
            var v = value
            v = (v shl 16) or (v ushr 16)
            v = ((v and 0xFF00FF00.toInt()) ushr 8) or ((v and 0x00FF00FF) shl 8)
            v = ((v and 0xF0F0F0F0.toInt()) ushr 4) or ((v and 0x0F0F0F0F) shl 4)
            v = ((v and 0xCCCCCCCC.toInt()) ushr 2) or ((v and 0x33333333) shl 2)
            v = ((v and 0xAAAAAAAA.toInt()) ushr 1) or ((v and 0x55555555) shl 1)
            return v
        }

        /** 计算 CRC */
        fun checksum(data: ByteArray): Byte {
            var acc = 0
            val poly = 0xB1
            for (b in data) {

                // Sign extension of a negative byte only fills bits that ushr 24 discards.
                acc = acc xor (reverseBits(b.toInt()) ushr 24)

                // Bits shifted above the low byte build up in acc but never feed back into it, and
                // the final mask with 0xFF drops them.
                repeat(8) {
                    acc = if (acc and 0x80 != 0) {
                        (acc shl 1) xor poly
                    } else {
                        acc shl 1
                    }
                }
            }

            // 最后需要“镜像”并异或
            val final = reverseBits(acc and 0xFF).ushr(24) xor 0x35
            return final.toByte()
        }

        /** 校验帧（data + 1字节 CRC） */
        fun verify(data: ByteArray): Boolean {
            if (data.isEmpty()) {
                return false
            }
            // An empty payload checksums to 0x35, so a one-byte frame verifies only when that byte
            // is 0x35.
            val payload = data.copyOf(data.size - 1)
            val crc = checksum(payload)
            return crc == data.last()
        }
    }
}
