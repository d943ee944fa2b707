/*
 * Resets a toy: the reset command, no values.
 */
package com.component

class ResetRequest(mac: String) : ToyCommand(CommandFactory.reset2(), mac) {
    companion object {
        fun send(mac: String) = ResetRequest(mac).send()
    }
}
