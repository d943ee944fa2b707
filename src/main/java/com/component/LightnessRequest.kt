/*
 * Wraps the level in a one-element array and registers its accepted range with ToyCommand during
 * construction.
 */
package com.component

import kotlin.ranges.IntRange

/**
 * 调节亮度，取值范围0~15
 */
class LightnessRequest(mac: String, value: Int) :
    ToyCommand(CommandRegistry.getLightnessType(), mac, intArrayOf(value)) {

    private val lightness = value
    init {
        setRange(listOf(IntRange(0, 15)))
    }
}
