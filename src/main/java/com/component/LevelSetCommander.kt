/*
 * Sets the vibration level: a level in 1..3 and a value in 0..20.
 */
package com.component

class LevelSetCommander(mac: String, value1: Int, value2: Int) :
    ToyCommand(CommandConstants.pairValueCommand(), mac, intArrayOf(value1, value2)) {
    init {
        setValueRanges(listOf(1..3, 0..20))
    }

    companion object {
        fun send(mac: String, value1: Int, value2: Int) = LevelSetCommander(mac, value1, value2).send()
    }
}
