/*
 * Turns a device off by setting its motor voltage to zero, and skips a null or empty MAC.
 */
package com.component

/**
 * 关闭设备命令封装
 */
class ZeroPowerCommands {
    companion object {
        /**
         * 关闭设备
         */
        @JvmStatic
        fun turnOffDevice(mac: String?) {
            if (mac == null || mac.isEmpty()) {
                return
            }
            ToyControlRouter.setMotorVoltage(mac, 0)
        }
    }
}
