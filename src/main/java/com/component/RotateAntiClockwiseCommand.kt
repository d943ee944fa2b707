/*
 * The anti-clockwise rotate command ("rr"), with one parameter. It is rejected with
 * ILLEGAL_ARGUMENT unless the toy is known and ToyCapabilityCheck.supportsRotate accepts it.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

/**
 * @param mac   设备MAC
 * @param param 指令参数
 */
internal class RotateAntiClockwiseCommand : ToyCommand {
    constructor(mac: String, param: Int) : super(CommandConstants.rotateAntiClockwiseCommand(), mac, intArrayOf(param))

    override fun validate(): Boolean {
        val toy: ToyInfo? = toyInfo
        if (toy == null || !ToyCapabilityCheck.supportsRotate(toy)) {
            onError(
                ResultCode.ILLEGAL_ARGUMENT,
                "Toy not support " + commandName + " command"
            )
            return false
        }
        // Base validation runs only after the toy check passes.
        return super.validate()
    }
}
