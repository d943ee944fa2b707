/*
 * A command that is valid only when the helper from ToyUpdateChecker reports support for the mac.
 */
package com.component

class ModeSupportCommand(mac: String) : ToyCommand(
    command = CommandRegistry.modeSupportCommand(),
    mac = mac
) {
    /**
     * Returns the helper's answer directly, without running super.validate; if the mac is
     * unsupported, onError is called first.
     */
    override fun validate(): Boolean {
        val supported = ToyUpdateChecker.helper.isUpgrading(mac)
        if (!supported) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${getCommandName()} command")
        }
        return supported
    }
}
