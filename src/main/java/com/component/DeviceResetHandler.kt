/*
 * Resets a toy: the reset command, no values.
 */
package com.component

class DeviceResetHandler(mac: String) : ToyCommand(CommandFactory.reset2(), mac) {
    companion object {
        fun request(mac: String) = DeviceResetHandler(mac).send()
    }
}
