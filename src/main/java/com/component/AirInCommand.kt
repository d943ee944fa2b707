/*
 * The AirIn command, carrying one value limited to 1..3, accepted only for toys whose info passes
 * hasPressureControl.
 */
package com.component

class AirInCommand(mac: String, value: Int) : ToyCommand(
    CommandCatalog.airInCommand(),
    mac,
    intArrayOf(value)
) {
    init {
        ranges = listOf(1..3)
    }

    override fun validate(): Boolean
        {
            val toyInfo = toyInfo
            // Missing toy info is handled like an unsupported toy: onError gets ILLEGAL_ARGUMENT
            // and false is returned.
            if (toyInfo == null || !hasPressureControl(toyInfo)) {
                onError(
                    ResultCode.ILLEGAL_ARGUMENT,
                    "Toy not support $commandName command"
                )
                return false
            }
            // A toy that passes this check must still pass the base command's own support test.
            return super.validate()
        }
}
