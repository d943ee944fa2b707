/*
 * Sends one value in 0..36000 (the calibration difference command).
 */
package com.component

class SingleValueRequest(mac: String, value: Int) :
    ToyCommand(CommandFactory.calibrateDifferenceCommand(), mac, intArrayOf(value)) {
    init {
        setParamRanges(listOf(0..36000))
    }
}
