/*
 * Sends the calibrate difference command with one value that must fall within 0 to 36000.
 */
package com.component

/**
 * 设置校准允许的误差值
 */
class CalibrateDifferenceRequest(mac: String, difference: Int) :
    ToyCommand(CommandFactory.calibrateDifferenceCommand(), mac, intArrayOf(difference)) {

    init {
        //参数的取值范围
        setParamRanges(listOf(0..36000))
    }
}
