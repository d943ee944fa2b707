/*
 * A four-int command made of a command id followed by three arguments, each with its own range.
 */
package com.component

/**
 * Four-ints command
 */
class QuadValueCommand(mac: String, commandId: Int, arg1: Int, arg2: Int, arg3: Int) :
    ToyCommand(CommandFactory.quadValueType(), mac, intArrayOf(commandId, arg1, arg2, arg3)) {
    init {
        // until is half-open, so the last two ranges exclude Int.MAX_VALUE itself.
        setRanges(listOf(0..9, 1..7, 1 until Int.MAX_VALUE, 1 until Int.MAX_VALUE))
    }
}
