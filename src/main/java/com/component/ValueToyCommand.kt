/*
 * A toy command of the default type that carries a caller-supplied string value.
 */
package com.component

internal class ValueToyCommand(mac: String, private val commandValue: String) : ToyCommand(CommandType2.defaultType(), mac) {
    override fun validate(): Boolean {
        // An empty value is rejected. Any other value is stored and accepted without base
        // validation.
        if (commandValue.isEmpty()) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "${getCommandName()} command is empty, or too long")
            return false
        }
        setValues(commandValue)
        return true
    }

    companion object {
        fun send(mac: String, value: String) = ValueToyCommand(mac, value).send()
    }
}
