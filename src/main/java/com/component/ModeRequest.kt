/*
 * Requires the toy info to report hasSymbolP before running the base validate with the mode value
 * and the 0 to 3 range set at construction; missing info counts as unsupported.
 */
package com.component

import kotlin.ranges.IntRange

/**
 * 模式命令，取值范围0~3
 */
class ModeRequest(mac: String, value: Int) :
    ToyCommand(CommandCatalog.getModeType(), mac, intArrayOf(value)) {

    init {
        setRange(listOf(IntRange(0, 3)))
    }

    override fun validate(): Boolean {
        if (getToyInfo()?.hasSymbolP() == true) {
            return super.validate()
        }

        onError(
            ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${getCommandName()} command"
        )
        return false
    }
}
