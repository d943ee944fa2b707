/*
 * Packs six schedule values into a CommandFactory.setSchedule() command for one mac, and gives
 * each value an allowed range.
 */
package com.component

class SetScheduleCommand(
    mac: String,
    private val mode: Int,
    private val level: Int,
    private val interval: Int,
    private val c1: Int,
    private val c2: Int,
    private val c3: Int
) : ToyCommand(
    CommandFactory.setSchedule(),
    mac,
    intArrayOf(mode, level, interval, c1, c2, c3)
) {
    init {
        // The ranges are listed in the same order as the parameter array: mode 1..4, level 1..4,
        // interval 1..2, and c1, c2 and c3 each 0..7.
        setParamRanges(listOf(1..4, 1..4, 1..2, 0..7, 0..7, 0..7))
    }
}
