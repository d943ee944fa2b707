/*
 * Name command that sends a slot and a label, but only if the checks in validate pass.
 */
package com.component

class WriteNamedSettingRequest(mac: String, private val slot: Int, private val label: String) : ToyCommand(CommandFactory.nameCommand(), mac) {
    private val maxLabelLength = 14

    init {
        fields(listOf(0..9, 0..9))
    }

    override fun validate(): Boolean {
        // If any check fails, setValues is never called and validate returns false. For example,
        // the label "12a" fails because toIntOrNull returns null, and null is never in a range.
        if (label.isEmpty()) {
            return false
        }
        if (slot !in fieldRanges()[0] || label.length > maxLabelLength) {
            return false
        }
        // Every character must be a digit inside the second allowed range.
        val isValid: Boolean = label.all { char: Char ->
            char.toString().toIntOrNull() in fieldRanges()[1]
        }
        if (isValid) {
            setValues(slot.toString(), label)
        }
        return isValid
    }
}
