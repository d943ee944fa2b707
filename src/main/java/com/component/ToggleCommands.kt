/*
 * Static shortcuts that send power, battery and mode commands or pass mode reset and timer stop to
 * their handlers. All of them are addressed by MAC.
 */
package com.component

class ToggleCommands : CommandModule() {
    companion object ToggleCommandsCompanion {
        fun setPowerState(macAddress: String, enabled: Boolean) {
            PowerStateCommand(macAddress, enabled).apply {
                // Only the power command adds a SendTagOption, built with false. The rest send
                // with default options.
                addSendType(SendOption.SendTagOption(false))
            }.send()
        }

        fun resetMode(macAddress: String) {
            ModeResetHandler.request(macAddress)
        }

        fun sendBatteryQuery(macAddress: String) {
            BatteryQueryCommand(macAddress).send()
        }

        fun setMode(macAddress: String, enabled: Boolean) {
            ModeSwitchCommand(macAddress, enabled).send()
        }

        fun stopTimer(macAddress: String) {
            TimerStopHandler.request(macAddress)
        }
    }
}
