/*
 * Two-value command with both values limited to 10..7510. validate runs the base preparation
 * only for a toy that is found and supports the pump; otherwise it reports ILLEGAL_ARGUMENT and
 * returns false.
 */
package com.component

/**
 * 双值指令
 */
class DualValueCommand(mac: String, value1: Int, value2: Int) :
    ToyCommand(CommandConstants.dualValueType(), mac, intArrayOf(value1, value2)) {
    init {
        setValueRanges(
            listOf(
                10..7510,
                10..7510
            )
        )
    }

    override fun validate(): Boolean {
        val toyInfo = findToyInfo()
        if (toyInfo != null && ToyFunctionSupport.supportsPump(toyInfo)) {
            return super.validate()
        }
        onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${commandType()} command")
        return false
    }
}
