/*
 * Provides static entry points for device commands, each taking the target MAC. Some commands
 * build a request object and call send on it. Others pass the arguments to a singleton's send. No
 * entry point returns a result.
 */
package com.component

class BleCommands {
    companion object {
        fun writeSetting(mac: String, value: Int) {
            WriteSettingRequest(mac, value).send()
        }

        /**
         * value1 and value2 are forwarded unchanged and in the same order.
         */
        fun writeNamedSetting(mac: String, value1: Int, value2: String) {
            WriteNamedSettingRequest(mac, value1, value2).send()
        }

        fun writeMultiSetting(mac: String, value1: Int, value2: Int, value3: Int, value4: String) {
            WriteMultiSettingRequest(mac, value1, value2, value3, value4).send()
        }

        fun setParameter(mac: String, value: Int) {
            SettingsController.send(mac, value)
        }

        fun resetDevice(mac: String) {
            DeviceResetter.send(mac)
        }

        fun setPriority(mac: String, value: Int) {
            PriorityController.send(mac, value)
        }

        /**
         * Each call creates a new request object.
         */
        fun startSession(mac: String) {
            StartSessionRequest(mac).send()
        }

        /**
         * Stopping goes through ConnectionController, not through a request object.
         */
        fun stopSession(mac: String) {
            ConnectionController.send(mac)
        }

        fun clearCache(mac: String) {
            CacheManager.send(mac)
        }

        fun cancelTask(mac: String) {
            TaskCanceller.send(mac)
        }
    }
}
