/*
 * Sets a toy parameter (0..9).
 */
package com.component

class SettingsController(mac: String, value: Int) : ToyCommand(CommandFactory.CommandSet.setLevel(), mac, intArrayOf(value)) {
    init {
        // The one value must lie in 0..9; 9 fits, 10 does not.
        setRanges(listOf(0..9))
    }

    companion object {
        /**
         * Builds the command and sends it immediately.
         */
        fun send(mac: String, value: Int) = SettingsController(mac, value).send()
    }
}
