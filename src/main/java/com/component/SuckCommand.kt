/*
 * The suck command ("s"), whose word depends on the registered toy: toys matching hasSymbolL get
 * the alternate SuckL, and all others the standard Suck.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

/**
 * @param mac  设备MAC
 * @param mode 模式
 */
internal class SuckCommand(mac: String, mode: Int) : ToyCommand(
    resolveMode(mac), mac, intArrayOf(mode)
) {
    override fun validate(): Boolean {
        // The suck-support check applies only to Suck, so SuckL goes straight to base validation.
        if (commandConstant == CommandConstants.suckCommand()) {
            val toy: ToyInfo? = toyInfo
            if (toy == null || !ToyCapabilityCheck.supportsSuck(toy)) {
                onError(
                    ResultCode.ILLEGAL_ARGUMENT,
                    "Toy not support " + commandName + " command"
                )
                return false
            }
        }
        return super.validate()
    }
    companion object {
        fun resolveMode(mac: String): CommandSpec {
            val toy: ToyInfo? = ToyRegistry.getToyMap().get(mac)
            // An unregistered MAC uses the standard mode.
            if (toy != null && hasSymbolL(toy)) {
                return CommandConstants.suckLCommand()
            }
            return CommandConstants.suckCommand()
        }


    }
}
