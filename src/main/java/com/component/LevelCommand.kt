/*
 * Sets the toy's gear level (0..1).
 */
package com.component

/**
 * Carries one value of the level command, with its range registered through setRanges; setLevel
 * builds and sends it in one call.
 */
class LevelCommand(mac: String, value: Int) : ToyCommand(CommandFactory.levelCommand(), mac, intArrayOf(value)) {
    init {
        setRanges(listOf(0..1))
    }

    companion object {
        fun setLevel(mac: String, value: Int) = LevelCommand(mac, value).send()
    }
}
