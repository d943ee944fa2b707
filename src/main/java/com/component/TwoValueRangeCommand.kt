/*
 * Builds a two-value command for one device and registers a separate allowed range for each value.
 */
package com.component

class TwoValueRangeCommand(mac: String, value1: Int, value2: Int) :
    ToyCommand(CommandSet.twoValueRangeCommand(), mac, intArrayOf(value1, value2)) {

    init {
        // The first value takes 1 or 2; the second takes any Int from 0 up to Int.MAX_VALUE minus
        // one.
        setValueRanges(
            listOf(
                1..2,
                0 until Int.MAX_VALUE
            )
        )
    }
}
