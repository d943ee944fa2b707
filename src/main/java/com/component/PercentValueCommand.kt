/*
 * Sends a single-value command whose value is limited to 0 through 100.
 */
package com.component

internal class PercentValueCommand(mac: String, value: Int) :
    ToyCommand(CommandFactory.percent(), mac, intArrayOf(value)) {

    init {
        setRanges(listOf(0..100))
    }
}
