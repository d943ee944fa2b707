/*
 * Ranged-value command carrying one value, limited to 5..15 inclusive.
 */
package com.component

class SingleValueCommand5(mac: String, value: Int) :
    ToyCommand(CommandFactory.rangedValueType(), mac, intArrayOf(value)) {
    init {
        setValueRanges(listOf(5..15))
    }
}
