/*
 * Sends a single-value command whose value must lie within 0 to 10.
 */
package com.component

class PresetCommand(mac: String, value: Int) : ToyCommand(CommandFactory.presetCommand(), mac, intArrayOf(value)) {

    init {
        setRanges(listOf(0..10))
    }
}
