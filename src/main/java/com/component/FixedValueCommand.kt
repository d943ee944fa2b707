/*
 * Command that needs no input values: prepareValues always stores the one fixed string and
 * succeeds.
 */
package com.component

class FixedValueCommand(mac: String) : ToyCommand(CommandFactory.fixedValueType(), mac) {
    private val fixedValue = "0e02"

    override fun prepareValues(): Boolean {
        setValues(arrayOf(fixedValue))
        return true
    }
}
