/*
 * Sends one value to a toy, reporting ILLEGAL_ARGUMENT and failing validation when toy info is
 * missing or supportsThrusting rejects it; no value range is set here.
 */
package com.component

/**
 * 设定数值
 */
class ThrustCommand(mac: String, value: Int) : ToyCommand(
    CommandConstants.thrustCommand(),
    mac,
    intArrayOf(value)
) {

    override fun validate(): Boolean {
        val info = toyInfo
        if (info == null || !supportsThrusting(info)) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support $name command")
            return false
        }
        return super.validate()
    }

}
