/*
 * Sets the toy's priority (0..9).
 */
package com.component

class PriorityController(mac: String, value: Int) : ToyCommand(CommandFactory.CommandSet.setMode(), mac, intArrayOf(value)) {
    init {
        // Range for the single value: 0 through 9, so 10 falls outside.
        setRanges(listOf(0..9))
    }

    companion object {
        /**
         * Builds the command and sends it at once.
         */
        fun send(mac: String, value: Int) = PriorityController(mac, value).send()
    }
}
