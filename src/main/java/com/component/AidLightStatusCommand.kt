/*
 * A command with no parameters, accepted only for toys whose info passes superSymbol.
 */
package com.component

class AidLightStatusCommand(mac: String) : ToyCommand(
    CommandRegistry.getALightStatusCommand(),
    mac
) {
    override fun validate(): Boolean
        {
            val toyInfo = toyInfo
            if (toyInfo == null || !superSymbol(toyInfo)) {
                onError(
                    ResultCode.ILLEGAL_ARGUMENT,
                    "Toy not support $commandName command"
                )
                return false
            }
            // Returns true here without consulting super.validate(), unlike AirInCommand.
            return true
        }
}
