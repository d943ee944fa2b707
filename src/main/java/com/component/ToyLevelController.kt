/*
 * Sets the toy's level (1..4).
 */
package com.component

/**
 * Wraps one level value for the toy at mac in a ToyCommand whose one value range is set to 1..4.
 */
class ToyLevelController(mac: String, value: Int) : ToyCommand(CommandFactory.getLevelType(), mac, intArrayOf(value)) {
    init {
        setRanges(listOf(1..4))
    }

    companion object {
        /**
         * Builds the command and sends it in one call.
         */
        fun send(mac: String, value: Int) = ToyLevelController(mac, value).send()
    }
}
