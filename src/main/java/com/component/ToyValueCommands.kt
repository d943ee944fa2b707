/*
 * Static facade for value-controlled devices; each method forwards a device address, and sometimes
 * a value, to one command helper, which sends it.
 */
package com.component

/**
 * 数值控制类设备指令入口
 */
class ToyValueCommands {

    companion object {

        /**
         * 关闭设备
         */
        fun powerOff(mac: String) {
            // Powering off works by sending the power-off BasicCommand to the device.
            BasicCommand(mac).send()
        }

        /**
         * 设置档位
         */
        fun setLevel(mac: String, value: Int) {
            LevelCommand.setLevel(mac, value)
        }

        /**
         * 派发重置模式
         */
        fun resetMode(mac: String) {
            ModeResetCommand.send(mac)
        }

        /**
         * 设置数值
         */
        fun setValue(mac: String, value: Int) {
            // Goes through ValueCommand, whereas setRawValue below uses VibrateCommand.
            ValueCommand(mac, value).send()
        }

        /**
         * 查询命令
         */
        fun queryStatus(mac: String) {
            // QueryCommand is used here, while queryInfo calls InfoCommand.
            QueryCommand(mac).send()
        }

        /**
         * 设置震动器数值
         */
        fun setRawValue(mac: String, value: Int) {
            VibrateCommand(mac, value).send()
        }

        /**
         * 玩具信息查询
         */
        fun queryInfo(mac: String) {
            InfoCommand.query(mac)
        }
    }
}
