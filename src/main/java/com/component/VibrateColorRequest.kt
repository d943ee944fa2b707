/*
 * Sends one vibration value and three color values as a single command; the vibration accepts -1
 * to 20 and each color accepts -1 to 7.
 */
package com.component

/**
 * 发送震动和颜色
 */
class VibrateColorRequest(
    mac: String,
    private val vibrate: Int,
    private val color1: Int,
    private val color2: Int,
    private val color3: Int
) :
    ToyCommand(
        CommandCatalog.vibrateColorCommand(),
        mac,
        intArrayOf(vibrate, color1, color2, color3)
    ) {

    init {
        //参数的取值范围
        setParamRanges(
            listOf(
                -1..20,
                -1..7,
                -1..7,
                -1..7
            )
        )
    }
}
