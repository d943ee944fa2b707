/*
 * A command carrying two values, with allowed ranges registered at construction.
 */
package com.component

class PairValueCommand2(mac: String, value1: Int, value2: Int) :
    ToyCommand(CommandConstants.pairValueCommand(), mac, IntArray(2).apply {
        this[0] = value1
        this[1] = value2
    }) {

    init {
        val level1Range = 1..3
        val level2Range = 0..20
        // Ranges follow value order: index 0 uses 1..3 and index 1 uses 0..20, so (2, 15) fits
        // both.
        setValueRanges(listOf(level1Range, level2Range))
    }
}
