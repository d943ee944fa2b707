/*
 * Sends the mode as the only parameter and limits its allowed range to 1..2.
 */
package com.component

class SetModeCommand2(mac: String, mode: Int) : ToyCommand(CommandFactory.setMode2(), mac, intArrayOf(mode)) {
    init {
        setParamRanges(listOf(IntRange(1, 2)))
    }
}
