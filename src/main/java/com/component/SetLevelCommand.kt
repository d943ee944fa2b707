/*
 * Single-value ToyCommand of the setLevel type whose value is passed to withValidRange with 0..9.
 */
package com.component

class SetLevelCommand(mac: String, value: Int): ToyCommand(
    commandType = CommandFactory.CommandSet.setLevel(), mac = mac, values =  intArrayOf(value)) {

    init {
        withValidRange(listOf(0..9))
    }
}
