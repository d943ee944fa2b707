/*
 * A one-int command whose argument has the range 0..1. Support requires toy info carrying the
 * CodeTa code, and then the base check must also pass.
 */
package com.component

/**
 * One-int command
 */
class SingleValueCommand3(mac: String, commandId: Int) :
    ToyCommand(CommandFactory.singleValueType(), mac, intArrayOf(commandId)) {
    init {
        setRanges(listOf(0..1))
    }

    override fun validate(): Boolean {
        val info = toyInfo()
        // Missing toy info counts as unsupported: it reports an error and returns false instead of
        // throwing.
        if (info != null && hasToyCode(info, ProductCode.CodeTa)) {
            return super.validate()
        }
        onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${commandName()} command")
        return false
    }
}
