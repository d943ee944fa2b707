/*
 * Sets a toy's pump mode within 1 to 3, but first refuses with ILLEGAL_ARGUMENT and returns false
 * when the toy is unknown or lacks pump support.
 */
package com.component

/**
 * 调节运行模式
 *
 * @param value 模式，取值范围1-3
 */
class AirOutCommand : ToyCommand {

    constructor(mac: String, value: Int) : super(CommandCatalog.airOutCommand(), mac, intArrayOf(value))

    init {
        // 设置取值范围
        setValueRanges(listOf(1..3))
    }

    override fun validate(): Boolean {
        val toyInfo = findToyInfo()
        val isSupport: Boolean = toyInfo != null && ToyFunctionSupport.supportsPump(toyInfo)
        if (!isSupport) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support " + commandName() + " command")
            return false
        }

        return super.validate()
    }
}
