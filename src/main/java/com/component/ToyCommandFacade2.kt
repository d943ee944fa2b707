/*
 * Static entry points for toy commands addressed by mac. Most calls hand off to a dedicated sender
 * object. The four-value and string commands are built here instead, given the default resend type
 * and then sent.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.BaseToyCommandBean

class ToyCommandFacade2 {

    companion object {

        fun clearCommand(mac: String) {
            ClearCommandSender.send(mac)
        }

        fun setValue(mac: String, value: Int) {
            SetValueSender.send(mac, value)
        }

        fun sendFourValues(mac: String, value1: Int, value2: Int, value3: Int, value4: Int) {
            val command = QuadValueCommand(mac, value1, value2, value3, value4)
            // The resend type is attached before send() so that the dispatch can use it.
            command.addSendType(BaseToyCommandBean.defaultResend)
            command.send()
        }

        fun resetCommand(mac: String) {
            ResetSender.send(mac)
        }

        fun setSecondValue(mac: String, value: Int) {
            SecondValueSender.send(mac, value)
        }

        fun sendCommandD(mac: String) {
            CommandDSender.send(mac)
        }

        fun sendCommand(mac: String) {
            SimpleCommandSender.send(mac)
        }

        fun sendStringCommand(mac: String, value: String) {
            // The string travels as a PinCodeCommand with the same default resend handling.
            val command = PinCodeCommand(mac, value)
            command.addSendType(BaseToyCommandBean.defaultResend)
            command.send()
        }
    }
}
