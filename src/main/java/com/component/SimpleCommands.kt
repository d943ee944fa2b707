/*
 * Sends a percent level to a device, or asks for its state, each in one call that builds and sends
 * the command.
 */
package com.component

class SimpleCommands {
    companion object {
        /**
         * 设置值
         */
        fun sendLevel(mac: String, value: Int) {
            PercentValueCommand(mac, value).send()
        }

        /**
         * 查询设备状态
         *
         * @param mac 设备mac
         */
        fun queryState(mac: String) {
            AutoTimeQueryCommand(mac).send()
        }
    }
}
