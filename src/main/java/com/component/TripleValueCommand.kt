/*
 * Builds a three-int command with one range per argument. The toy must report pump support before
 * the base class checks support.
 */
package com.component

/**
 * Three-ints command
 */
class TripleValueCommand(mac: String, arg1: Int, arg2: Int, arg3: Int) :
    ToyCommand(CommandConstants.tripleValueType(), mac, intArrayOf(arg1, arg2, arg3)) {
    init {
        // The ranges are listed in the same order as the intArrayOf arguments given to the base
        // class.
        setRanges(listOf(0..20, 0..3, 0..300))
    }

    override fun validate(): Boolean {
        val info = toyInfo()
        if (info != null && supportsPump(info)) {
            return super.validate()
        }
        // A null toy info also ends up here.
        onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${commandName()} command")
        return false
    }
}
