/*
 * The Squirt command with a single integer value that is checked against a non-negative range.
 */
package com.component

internal class ToyModeCommand(mac: String, value: Int) :
    ToyCommand(CommandFactory.CommandSet.squirtCommand(), mac, intArrayOf(value)) {
    init {
        val modeRange = listOf(0 until Int.MAX_VALUE)
        setRanges(modeRange)
    }

    override fun validate(): Boolean {
        // A missing or unsupported toy is reported as ILLEGAL_ARGUMENT and returns false before
        // the base validation runs.
        val toy = toy ?: run {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${getCommandName()} command")
            return false
        }
        if (!ToyCapabilityCheck.supportsSquirt(toy)) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${getCommandName()} command")
            return false
        }
        return super.validate()
    }
}
