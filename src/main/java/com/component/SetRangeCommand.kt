/*
 * Builds a range-setting command with two integers and declares ranges 1..5 and 0..20 in the same
 * order.
 */
package com.component

class SetRangeCommand(mac: String, v1: Int, v2: Int) :
    ToyCommand(CommandSet.rangeSetting(), mac, intArrayOf(v1, v2)) {
    init {
        setValueRanges(listOf(1..5, 0..20))
    }
}
