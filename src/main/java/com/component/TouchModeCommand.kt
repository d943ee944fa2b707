/*
 * SetTouchMode command whose single value must lie in 0..5.
 */
package com.component

class TouchModeCommand(mac: String, value: Int) :
        ToyCommand(CommandSet.setTouchModeCommand(), mac,intArrayOf(value)) {
    init {
        setValueRanges(listOf(0..5))
    }
}
