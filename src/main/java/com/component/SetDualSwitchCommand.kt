/*
 * Sends two switch states as the strings On or Off, mapped from the two booleans in the order
 * given.
 */
package com.component

class SetDualSwitchCommand(mac: String, v1: Boolean, v2: Boolean) :
    ToyCommand(CommandSet.setAutoSwitchCommand(), mac) {

    private val firstState: String= if (v1) "On" else "Off"

    private val secondState: String = if (v2) "On" else "Off"
    /**
     * Always reports true after setting both values.
     */
    override fun validate(): Boolean {
        setValues(arrayOf(firstState, secondState))
        return true
    }
}
