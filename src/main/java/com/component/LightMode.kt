/*
 * Light modes, each paired with its integer status code, 0 to 3.
 */
package com.component

/**
 * 灯光模式
 */
enum class LightMode(val status: Int) {
    OFF(0),
    CONSTANT_ILLUMINATION(1),
    CHASING_LIGHTS(2),
    BLINKING(3)
}
