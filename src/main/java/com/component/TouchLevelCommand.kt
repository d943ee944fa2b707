/*
 * The SetTouchLevel command, whose integer value must fall between 1 and 3.
 */
package com.component

class TouchLevelCommand(mac: String, value: Int) : ToyCommand(CommandRegistry.setTouchLevelCommand(), mac, value) {
    init {
        setValidRanges(listOf(1..3))
    }
}
