/*
 * Resets the toy's running action: the reset command, no values.
 */
package com.component

class ToyResetController(mac: String) : ToyCommand(CommandFactory.reset2(), mac) {
    companion object {
        fun send(mac: String) = ToyResetController(mac).send()
    }
}
