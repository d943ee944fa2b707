/*
 * Sends the pressure level command with one level, accepted from 1 to 5.
 */
package com.component

class PressureLevelRequest(mac: String, level: Int) :
    ToyCommand(CommandFactory.vibrateFlashCommand(), mac, intArrayOf(level)) {

    init {
        setParamRanges(listOf(1..5))
    }
}
