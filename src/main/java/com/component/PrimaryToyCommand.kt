/*
 * Asks the toy for its info: the toy info command, no values.
 */
package com.component

internal class PrimaryToyCommand(mac: String) : ToyCommand(CommandFactory.CommandSet.infoType(), mac) {
    companion object {
        fun send(mac: String) = PrimaryToyCommand(mac).send()
    }
}
