/*
 * A percentage command limited to 0..100 that runs only on toys that report position support.
 */
package com.component

class PercentCommand(mac: String, value: Int) :
    ToyCommand(CommandCatalog.setSiteCommand(), mac, value) {
    init {
        setValidRanges(listOf(0..100))
    }

    override fun validate(): Boolean {
        // A null toyInfo counts as unsupported, so the command fails instead of sending.
        if (toyInfo?.supportsPosition() == true) {
            return super.validate()
        } else {
            onError(ConnectFailCode.ILLEGAL_ARGUMENT, "Toy not support $commandName command")
            return false
        }
    }
}
