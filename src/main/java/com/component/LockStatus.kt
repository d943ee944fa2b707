/*
 * Maps each lock state of a toy to the byte code that stands for it.
 */
package com.component

enum class LockStatus(private val code: Byte) {
    UN_SUPPORT(0x02),
    LOCK_STATUE(0x01),
    UNLOCK_STATUE(0x00),
    ;

    companion object {

    }
}
