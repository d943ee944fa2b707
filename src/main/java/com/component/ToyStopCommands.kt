/*
 * Sends one of three commands that take only a mac. Each is built from its own command class and
 * gets a ResendLimitOption before send(), so all three share the same limited resend behavior.
 */
package com.component

class ToyStopCommands {

    companion object {
        fun sendTypeOne(mac: String) {
            val command = FixedValueCommand2(mac)
            command.addSendType(SendOption.ResendLimitOption())
            command.send()
        }

        fun sendTypeTwo(mac: String) {
            val command = SimpleToyCommand2(mac)
            command.addSendType(SendOption.ResendLimitOption())
            command.send()
        }

        fun sendTypeThree(mac: String) {
            val command = FixedValueCommand(mac)
            command.addSendType(SendOption.ResendLimitOption())
            command.send()
        }
    }
}
