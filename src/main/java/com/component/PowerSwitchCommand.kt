/*
 * Power on/off command that reports ILLEGAL_ARGUMENT for a missing or unsupported toy, and
 * otherwise sends "On" or "Off".
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

/**
 * 指令：设置设备电源开/关；
 * validate() 前会校验设备是否支持该功能。
 */
class PowerSwitchCommand(mac: String, turnOn: Boolean) :
    ToyCommand(CommandFactory.powerSwitch(), mac) {

    private val powerValue: String = if (turnOn) "On" else "Off"

    override fun validate(): Boolean {
        // Reading toyInfo once means the null check and the capability check both use the same
        // value.
        val toyInfo = toyInfo
        if (toyInfo == null || !ToyCapabilityCheck.supportsSquirt(toyInfo)) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support $command command")
            return false
        }
        setValues(powerValue)
        return true
    }
}
