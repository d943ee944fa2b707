/*
 * Writes one setting digit (0..9) to the toy.
 */
package com.component

class WriteSettingRequest(mac: String, value: Int) : ToyCommand(CommandRegistry.digit(), mac, intArrayOf(value)) {
    init {
        setRanges(listOf(0..9))
    }
}
