/*
 * Sends the light command of LushLightController: for one level, its channel, the three tube
 * colour codes and the level's primary and secondary colours (LightColorCommand, which checks the
 * ranges); or the light command with a single value.
 */
package com.component

internal object LightCommandSender {
    fun send(mac: String, channel: Int, tube1: Int, tube2: Int, tube3: Int, primary: Int, secondary: Int) {
        LightColorCommand(mac, channel, tube1, tube2, tube3, primary, secondary).send()
    }

    fun send(mac: String, value: Int) {
        ToyCommand(CommandFactory.CommandSet.lightColorCommand(), mac, value).send()
    }
}
