/*
 * Sends a single-value command only to toys that report support for it, with a nearly unbounded
 * non-negative range.
 */
package com.component

internal class UnboundedValueCommand(mac: String, value: Int) :
    ToyCommand(CommandFactory.bumpingCommand(), mac, intArrayOf(value)) {

    init {
        // until excludes the upper end, so the value may be 0 through 2147483646.
        setRanges(listOf(0 until Int.MAX_VALUE))
    }

    override fun validate(): Boolean {
        val toy = getToy()
        // A null toy is reported the same way as an unsupported one.
        if (toy == null || !ToyCapabilityCheck.supportsBumping(toy)) {
            onError(
                ResultCode.ILLEGAL_ARGUMENT,
                "Toy not support ${getCommandName()} command"
            )
            return false
        }
        return super.validate()
    }
}
