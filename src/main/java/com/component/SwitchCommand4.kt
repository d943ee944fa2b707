/*
 * An on/off command whose type is picked at construction from the registered toy. It sends 1 or 0
 * once the toy is confirmed to support on/off.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

/**
 * 开关指令
 *
 * @param mac    设备MAC
 * @param isOpen 是否打开
 * @constructor 开关指令
 */
internal class SwitchCommand4(mac: String, isOpen: Boolean) :
    ToyCommand(resolveFeature(mac), mac) {
    private val on: Int = if (isOpen) 1 else 0

    companion object {
        private fun resolveFeature(mac: String): CommandSpec {
            var controlType: CommandSpec = CommandFactory.getDefaultType()
            val toy: ToyInfo? = ToyRegistry.getToyMap().get(mac)
            // The alternate type is chosen only when hasSymbolO holds and the version is exactly
            // 206; an unregistered MAC falls back to the default type.
            if (toy != null && hasSymbolO(toy) && toy.version == 206) {
                controlType = CommandFactory.getAltType()
            }
            return controlType
        }
    }
    override fun validate(): Boolean {
        val toy: ToyInfo? = toyInfo
        if (toy == null || !ToyFeatureCheck.supportsOnOff(toy)) {
            onError(
                ResultCode.ILLEGAL_ARGUMENT,
                "Toy not support " + commandName + " command"
            )
            return false
        }
        setValues(on.toString())
        return true
    }
}
