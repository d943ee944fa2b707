/*
 * Sends "On" or "Off" only to toys whose info reports hasSymbolW. Missing toy info counts as
 * unsupported, and in that case validate reports ILLEGAL_ARGUMENT with the command name and returns
 * false.
 */
package com.component

/**
 * 灯光开关，参数为"On"或"Off"
 */
class LightSwitchRequest(mac: String, open: Boolean) :
    ToyCommand(CommandRegistry.getLightSwitchType(), mac) {
    private val value: String = if (open) "On" else "Off"

    override fun validate(): Boolean {
        val isPrepared = if (getToyInfo()?.hasSymbolW() == true) {
            setValues(value)
            true
        } else {
            false
        }

        if (!isPrepared) {
            onError(
                ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${getCommandName()} command"
            )
        }
        return isPrepared
    }
}
