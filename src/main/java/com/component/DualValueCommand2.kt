/*
 * Sends a two-value command that fails validation with ILLEGAL_ARGUMENT unless the toy is known
 * and supports a pump, and limits each value to 10 through 7510.
 */
package com.component

class DualValueCommand2(mac: String, value1: Int, value2: Int) :
    ToyCommand(
        CommandConstants.dualValueCommand(),
        mac,
        intArrayOf(value1, value2)
    ) {
    override fun validate(): Boolean {
        val toy = findToyInfo()
        if (toy == null || !supportsPump(toy)) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${commandName()} command")
            return false
        }
        return super.validate()
    }

    init {
        val range1 = IntRange(10, 7510)
        val range2 = IntRange(10, 7510)
        setValueRanges(listOf(range1, range2))
    }
}
