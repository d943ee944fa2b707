/*
 * Command whose single value is given the range 0..4; it keeps the base support check.
 */
package com.component

class RangeCommand(mac: String, private val value: Int) :
    ToyCommand(CommandRegistry.getRangeCommandType(), mac, intArrayOf(value)) {
    init {
        ranges = listOf(0..4)
    }

}
