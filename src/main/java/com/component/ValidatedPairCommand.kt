/*
 * Two-value rotate command that first checks whether the toy supports rotation and only then runs
 * the base ToyCommand check. An unknown or unsupported toy reports ILLEGAL_ARGUMENT and fails.
 */
package com.component

internal class ValidatedPairCommand(
    mac: String,
    value1: Int,
    value2: Int
) : ToyCommand(
    CommandConstants.rotateCommand(),
    mac, intArrayOf(value1, value2)
) {
    override fun validate(): Boolean {
        val toy = getToyInfo()
        return if (toy != null && supportsRotate(toy)) {
            super.validate()
        } else {
            this.onError(
                ResultCode.ILLEGAL_ARGUMENT,
                "Toy not support " + getCommandName() + " command"
            )
            false
        }
    }
}
