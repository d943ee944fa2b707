/*
 * A rotate command carrying one value, allowed only for toys whose info supports rotation.
 */
package com.component

class RotateCommand(mac: String, value: Int) :
    ToyCommand(CommandConstants.rotateCommand(), mac, IntArray(1) { value }) {

    override fun validate(): Boolean {
        // Missing toy info counts as unsupported; the base checks run only after support passes.
        val support = getToyInfo()?.supportsRotate() ?: false
        if (!support) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${getCommandName()} command")
            return false
        }
        return super.validate()
    }
}
