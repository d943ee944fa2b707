/*
 * Sets a toy's mode, but only for a known toy with oscillation support; otherwise it reports
 * ILLEGAL_ARGUMENT and validate returns false before the base preparation runs.
 */
package com.component

/**
 * 设置玩具模式
 *
 * @param value 模式
 */
class OscillateCommand(mac: String, value: Int) :
    ToyCommand(CommandCatalog.oscillateCommand(), mac, intArrayOf(value)) {

    override fun validate(): Boolean {
        val toyInfo = findToyInfo()
        val isSupport: Boolean = toyInfo != null && ToyFunctionSupport.supportsOscillate(toyInfo)
        if (!isSupport) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support " + commandName() + " command")
            return false
        }

        return super.validate()
    }
}
