/*
 * A command whose integer value is limited to a single digit, 0 through 9.
 */
package com.component

class DigitCommand(mac: String, value: Int) :
    ToyCommand(CommandRegistry.digit(), mac, value) {
    init {
        setValidRanges(listOf(0..9))
    }

}
