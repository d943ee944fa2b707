/*
 * Sends one integer to a toy; validation fails with ILLEGAL_ARGUMENT unless toy info exists and
 * supportsRotate accepts it, then the base check runs.
 */
package com.component

class RotateClockwiseCommand(mac: String, value: Int) : ToyCommand(
    CommandConstants.rotateClockwiseCommand(),
    mac,
    intArrayOf(value)
) {
    override fun validate(): Boolean {
        val info = toyInfo
        if (info == null || !supportsRotate(info)) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support $name command")
            return false
        }
        return super.validate()
    }

}
