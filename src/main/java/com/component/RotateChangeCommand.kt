/*
 * Rotate-change command whose validity depends only on the toy's capability check.
 */
package com.component

internal class RotateChangeCommand(mac: String) : ToyCommand(CommandFactory.rotateChangeCommand(), mac) {

    // 玩具状态命令支持性校验
    override fun validate(): Boolean {
        val toy = getToyInfo()
        return if (toy != null && ToyCapabilityCheck.supportsRotateChange(toy)) {
            // Returns true without calling the base validate, so no value checks run for this
            // command.
            true
        } else {
            this.onError(
                ResultCode.ILLEGAL_ARGUMENT,
                "Toy not support " + getCommandName() + " command"
            )
            false
        }
    }
}
