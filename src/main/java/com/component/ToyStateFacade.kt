/*
 * Forwards device state actions by MAC: disable goes to WifiCommandHandler.disconnect, and the
 * level and enable calls go to their own setters.
 */
package com.component

/**
 * 设备状态相关控制指令的统一入口
 */
class ToyStateFacade {
    companion object {

        fun disable(mac: String) {
            WifiCommandHandler.disconnect(mac)
        }

        fun setLevel(mac: String, value: Int) {
            com.component.DeviceLevelSetter.send(mac, value)
        }

        fun setEnabled(mac: String, turnOn: Boolean) {
            com.component.DeviceEnableSetter.send(mac, turnOn)
        }
    }
}
