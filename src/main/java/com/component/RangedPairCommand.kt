/*
 * Direction and speed command; the limiters follow the value order, so direction must be 1..3 and
 * speed 0..100.
 */
package com.component

internal class RangedPairCommand(
    mac: String,
    value1: Int,
    value2: Int
) : ToyCommand(
    CommandFactory.setTouchValueCommand(),
    mac, intArrayOf(value1, value2)
) {
    init {
        val directionRange = 1..3
        val speedRange = 0..100
        addRangeLimiter(listOf(directionRange, speedRange))
    }
}
