/*
 * Fixed-value command that always sends the value "30" and reports success, with no capability
 * check.
 */
package com.component

/**
 * 指令：设置固定值 30。
 */
class FixedValueCommand2(mac: String) : ToyCommand(CommandFactory.fixedValue(), mac) {
    private val fixedValue = "30"

    override fun validate(): Boolean {
        setValues(fixedValue)
        return true
    }
}
