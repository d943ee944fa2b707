/*
 * Forwards device state actions by MAC: disable goes to ModeSupportHandler.queryModeSupport, the level
 * to a ValueCommand and enable to a SetSwitchCommand.
 */
package com.component

/**
 * 设备状态相关控制指令的统一入口
 */
class ToyStateFacade {
    companion object {

        fun disable(mac: String) {
            ModeSupportHandler.queryModeSupport(mac)
        }

        fun setLevel(mac: String, value: Int) {
            ValueCommand(mac, value).send()
        }

        fun setEnabled(mac: String, turnOn: Boolean) {
            SetSwitchCommand(mac, turnOn).send()
        }
    }
}
