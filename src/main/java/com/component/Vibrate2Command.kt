/*
 * Builds a one-value command whose command type depends on the toy registered at that address.
 */
package com.component

class Vibrate2Command(mac: String, value: Int) :
    ToyCommand(resolveCommandType(mac), mac, intArrayOf(value)) {

    companion object {
        fun resolveCommandType(mac: String): CommandSpec {
            val toy = ToyRegistry.getToys()[mac]
            // An address with no registered toy, or a toy for which hasSymbolQa is false, gets the
            // plain Vibrate2 type.
            if (toy != null && hasSymbolQa(toy)) {
                return CommandConstants.vibrate2QaCommand()
            }
            return CommandConstants.vibrate2Command()
        }
    }
}
