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
        val z1 = IntRange(1, 4)
        val z2 = IntRange(1, 4)
        val z3 = IntRange(1, 2)
        val z4 = IntRange(0, 7)
        val z5 = IntRange(0, 7)
        val z6 = IntRange(0, 7)
        // The ranges are listed in the same order as the parameter array: mode 1..4, level 1..4,
        // interval 1..2, and c1, c2 and c3 each 0..7.
        setParamRanges(listOf(z1, z2, z3, z4, z5, z6))
    }
}
