/*
 * Static shortcuts that each build one toy command for a MAC address and send it. Reset and
 * disconnect go to their handlers instead.
 */
package com.component

class ToyCommands {
    companion object ToyCommandsCompanion {
        fun setValue(macAddress: String, percent: Int) {
            ThrustCommand(macAddress, percent).send()
        }

        /**
         * Reset goes through DeviceResetHandler.request rather than a command object, as
         * disconnect does.
         */
        fun resetDevice(macAddress: String) {
            DeviceResetHandler.request(macAddress)
        }

        /**
         * Only the status and version requests add a resend limit option. The other commands send
         * with default options.
         */
        fun requestStatus(macAddress: String) {
            AutoTimeQueryCommand(macAddress).apply {
                addSendType(SendOption.ResendLimitOption())
            }.send()
        }

        fun requestVersion(macAddress: String) {
            VersionQueryCommand(macAddress).apply {
                addSendType(SendOption.ResendLimitOption())
            }.send()
        }

        fun disconnectDevice(macAddress: String) {
            DisconnectHandler.request(macAddress)
        }

        fun setPower(macAddress: String, enabled: Boolean) {
            PowerSwitchCommand(macAddress, enabled).send()
        }

        fun setLight(macAddress: String, enabled: Boolean) {
            LightSwitchCommand(macAddress, enabled).send()
        }
    }
}
