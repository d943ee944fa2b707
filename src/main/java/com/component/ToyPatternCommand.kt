/*
 * A toy command carrying six integers: pattern, level, offset, duty cycle, shape type and gear
 * count. Allowed ranges are registered once at construction.
 */
package com.component

internal class ToyPatternCommand(
    mac: String,
    private val pattern: Int,
    private val level: Int,
    private val offset: Int,
    private val dutyCycle: Int,
    private val shapeType: Int,
    private val gearCount: Int
) : ToyCommand(
    CommandFactory.AppContextHolder.patternType(),
    mac,
    intArrayOf(pattern, level, offset, dutyCycle, shapeType, gearCount)
) {
    init {
        val shapeZero = 0..7
        val frequencyZero = 0..7
        val offsetZero = 0..7
        // These locals shadow the constructor properties of the same names inside init.
        val shapeType = 0..4
        val gearCount = 1..3
        val dutyCycle = 1..4
        // The ranges are passed in the order listed here.
        setRanges(
            listOf(
                shapeType,
                shapeZero,
                frequencyZero,
                offsetZero,
                gearCount,
                dutyCycle
            )
        )
    }
}
