/*
 * Sends a percentage from 0 to 100 to a toy; validation first needs toy info that passes
 * supportsPosition, else reports ILLEGAL_ARGUMENT, then runs the base check.
 */
package com.component

/**
 * 百分比数值命令
 */
class PositionCommand(mac: String, value: Int) : ToyCommand(
    CommandConstants.positionCommand(),
    mac,
    intArrayOf(value)
) {
    init {
        setValidRanges(listOf(0..100))
    }
    override fun validate(): Boolean {
        val info = toyInfo
        if (info == null || !supportsPosition(info)) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support $name command")
            return false
        }
        return super.validate()
    }

}
