/*
 * Sends a three-value command with per-value ranges, refused up front for toys without rotate
 * support.
 */
package com.component

internal class ThreeValueCommand2(
    mac: String,
    value1: Int,
    value2: Int,
    value3: Int
) : ToyCommand(CommandConstants.threeValue(), mac, intArrayOf(value1, value2, value3)) {

    init {
        // Ranges follow the order of the values: the first two take 0 to 20, the third 0 to 300.
        setRanges(listOf(0..20, 0..20, 0..300))
    }

    override fun validate(): Boolean {
        val toy = getToy()
        // A missing toy is reported with the same unsupported-command error as one lacking
        // support.
        if (toy == null || !supportsRotate(toy)) {
            onError(
                ResultCode.ILLEGAL_ARGUMENT,
                "Toy not support ${getCommandName()} command"
            )
            return false
        }
        // The base class checks still run only after the support check passes.
        return super.validate()
    }
}
