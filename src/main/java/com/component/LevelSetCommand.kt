/*
 * Sets the level on one toy and accepts only levels 0 to 3.
 */
package com.component

class LevelSetCommand(mac: String, level: Int) : ToyCommand(
    CommandFactory.levelSetCommand(),
    mac,
    intArrayOf(level)
) {
    override fun validate(): Boolean {
        // Takes the first input value, and a missing value fails validation.
        val level = inputValues().firstOrNull() ?: return false
        if (level !in 0..3) return false
        setValues(level.toString())
        return true
    }
}
