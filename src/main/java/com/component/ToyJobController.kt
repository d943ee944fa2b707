/*
 * Resets the toy's running action: the reset command, no values.
 */
package com.component

class ToyJobController(mac: String) : ToyCommand(CommandFactory.reset2(), mac) {
    companion object {
        fun send(mac: String) = ToyJobController(mac).send()
    }
}
