/*
 * On/off command whose single value must lie in 0..1.
 */
package com.component

class RangeCommandA(mac: String, value1: Int) :
        ToyCommand(CommandSet.onOffCommand(), mac,intArrayOf(value1)) {
    init {
        setValueRanges(listOf(0..1))
    }
}
