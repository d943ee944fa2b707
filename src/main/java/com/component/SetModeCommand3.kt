/*
 * Single-value ToyCommand of the setMode type whose value is passed to withValidRange with 0..9.
 */
package com.component

class SetModeCommand3(mac: String, value: Int): ToyCommand(
    commandType = CommandFactory.CommandSet.setMode(), mac = mac, values =  intArrayOf(value)
) {

    init {
        withValidRange(listOf(0..9))
    }
}
