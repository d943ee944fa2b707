/*
 * Turns a device on by sending a two-switch command with a match send type, or for off sends
 * the GetAutoSwitch query (AutoSwitchRegistry.queryAutoSwitch).
 */
package com.component

class TurnOnCommands {
    companion object : CommandGroup() {
        /**
         * 开启
         */
        fun sendTurnOn(mac: String, turnOn1: Boolean, turnOn2: Boolean) {
            val command = SetDualSwitchCommand(mac, turnOn1, turnOn2)
            command.addSendType(SendOption.MatchSendType(false))
            command.send()
        }

        /**
         * 关闭
         */
        fun turnOff(mac: String) {
            AutoSwitchRegistry.queryAutoSwitch(mac)
        }

    }
}
