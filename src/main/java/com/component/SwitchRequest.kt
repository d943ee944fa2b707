/*
 * Sends 1 or 0 as text; validate always returns true and does not check the toy's capabilities.
 */
package com.component

/**
 * 开关命令，参数为1或0
 */
class SwitchRequest(mac: String, open: Boolean) : ToyCommand(CommandRegistry.getSwitchType(), mac) {
    private val value: Int = if (open) 1 else 0

    override fun validate(): Boolean {
        setValues(value.toString())
        return true
    }
}
