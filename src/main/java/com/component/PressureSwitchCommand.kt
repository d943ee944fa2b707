/*
 * A pressure command built from a pressure code (CommandCode.PressureCode) and a value, sent as
 * "<code>:<value>", or as "<code>" alone when the value is -1 (the queries).
 */
package com.component

class PressureSwitchCommand(mac: String, code: Int, value: Int) :
    ToyCommand(CommandFactory.getPressureType(), mac, intArrayOf(code, value)) {

    override fun validate(): Boolean {
        val code = values[0]
        val value = values[1]
        if (value == -1) setValues(code.toString()) else setValues("$code:$value")
        return true
    }
}
