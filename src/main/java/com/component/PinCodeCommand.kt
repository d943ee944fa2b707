/*
 * A command carrying a PIN, which must be exactly six ASCII digits.
 */
package com.component

class PinCodeCommand(mac: String, private val value: String) :
    ToyCommand(CommandRegistry.pinCode(), mac) {
    private fun isSixDigits(string: String): Boolean {
        return string.matches(Regex("^[0-9]{6}$"))
    }

    override fun validate(): Boolean {
        // For example, "012345" passes and is sent as a string, so its leading zero is kept.
        // "12a456" or "1234567" reports ILLEGAL_ARGUMENT.
        return if (value.length == 6 && isSixDigits(value)) {
            setValues(value)
            true
        } else {
            onError(ConnectFailCode.ILLEGAL_ARGUMENT, "$commandName value is invalid")
            false
        }
    }
}
