/*
 * Gathers one-call device operations behind static methods. Each one delegates to its own
 * commander or command object and sends immediately.
 */
package com.component

class CommandFacade {

    companion object {

        fun restartDevice(mac: String) {
            RestartCommander.send(mac)
        }

        fun setSwitch(mac: String, turnOn: Boolean) {
            OnOffCommand(mac, turnOn).send()
        }

        fun setVibrationLevel(mac: String, value1: Int, value2: Int) {
            LevelSetCommander.send(mac, value1, value2)
        }

        fun setMode(mac: String, value: Int) {
            ModeSetCommander.send(mac, value)
        }

        /**
         * Only the auto-time query adds a resend limit here; the other methods add no send options.
         */
        fun queryAutoTime(mac: String) {
            val command = AutoTimeQueryCommand(mac)
            command.addSendType(SendOption.ResendLimitOption())
            command.send()
        }

        fun powerOff(mac: String) {
            BasicCommand(mac).send()
        }

        fun sleep(mac: String) {
            SleepCommander.send(mac)
        }

        fun stop(mac: String) {
            StopCommander.send(mac)
        }
    }
}
