/*
 * Builds a range-setting command with two integers and declares ranges 1..5 and 0..20 in the same
 * order.
 */
package com.component

class SetRangeCommand(mac: String, v1: Int, v2: Int) :
    ToyCommand(AppContextHolder.rangeSetting(), mac, intArrayOf(v1, v2)) {
    init {
        val range = IntRange(1, 5)
        val range1 = IntRange(0, 20)
        setValueRanges(listOf<IntRange>(range, range1))
    }
}
