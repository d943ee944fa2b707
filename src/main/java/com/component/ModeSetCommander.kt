/*
 * Sets the toy's mode (1..2).
 */
package com.component

/**
 * Carries one value of the setMode2 command, with its range registered through setRanges; send
 * builds and sends it in one call.
 */
class ModeSetCommander(mac: String, value: Int) : ToyCommand(CommandFactory.setMode2(), mac, intArrayOf(value)) {
    init {
        setRanges(listOf(1..2))
    }

    companion object {
        fun send(mac: String, value: Int) = ModeSetCommander(mac, value).send()
    }
}
