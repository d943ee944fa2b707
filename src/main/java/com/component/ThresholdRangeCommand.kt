/*
 * Sends a pair of values, the first in 0..80 and the second in 20..100 (the threshold range
 * command).
 */
package com.component

class ThresholdRangeCommand(mac: String, value1: Int, value2: Int) :
    ToyCommand(CommandCatalog.thresholdRangeCommand(), mac, intArrayOf(value1, value2)) {
    init {
        setParamRanges(listOf(0..80, 20..100))
    }
}
