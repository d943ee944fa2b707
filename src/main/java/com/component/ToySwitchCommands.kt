/*
 * Static facade for switch-type devices: each call builds or looks up a command for one device
 * address and sends it at once. No checks or queuing happen here; each command class handles its
 * own values and transport.
 */
package com.component

/**
 * Switch 类设备指令入口
 */
class ToySwitchCommands {

    companion object {

        /**
         * 发送指令
         */
        fun sendTwoValues(mac: String, value1: Int, value2: Int) {
            // A new sender is built on every call, so no state carries over between calls.
            TwoValueCommand(mac, value1, value2).send()
        }

        /**
         * 重置设备
         */
        fun resetDevice(mac: String) {
            ResetCommand(mac).send()
        }

        /**
         * 开关设备
         */
        fun setPowerState(mac: String, turnOn: Boolean) {
            // turnOn selects on or off; EnableCommand below takes the same flag for enabling.
            SwitchRequest(mac, turnOn).send()
        }

        /**
         * 查询设备状态
         */
        fun requestStatus(mac: String) {
            StatusQuery.query(mac)
        }

        /**
         * 启用设备
         */
        fun setEnabled(mac: String, turnOn: Boolean) {
            EnableCommand(mac, turnOn).send()
        }

        /**
         * 查询设备信息
         */
        fun requestInfo(mac: String) {
            QueryInfoCommand(mac).send()
        }
    }
}
