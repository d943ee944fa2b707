/*
 * Command that needs no input values: validate always stores the one fixed string and
 * succeeds.
 */
package com.component

class FixedValueCommand(mac: String) : ToyCommand(CommandFactory.fixedValueType(), mac) {
    private val fixedValue = "0e02"

    override fun validate(): Boolean {
        setValues(arrayOf(fixedValue))
        return true
    }
}
