/*
 * The five light levels LushLightController writes for a colour: each has its channel number
 * (0..4) and the primary and secondary LightColor sent with it.
 */
package com.component

enum class LightLevel(val channel: Int, val primary: LightColor, val secondary: LightColor) {
    LEVEL_0(0, LightColor.RED, LightColor.RED),
    LEVEL_1(1, LightColor.RED, LightColor.GREEN),
    LEVEL_2(2, LightColor.GREEN, LightColor.BLUE),
    LEVEL_3(3, LightColor.GREEN, LightColor.AUTUMN),
    LEVEL_4(4, LightColor.BLUE, LightColor.AUTUMN);

    companion object {
        fun all(): List<LightLevel> = entries
    }
}
