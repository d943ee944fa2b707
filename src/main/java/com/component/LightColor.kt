/*
 * Maps each light state to an integer code, running from 0 for OFF up to 7 for LILAC.
 */
package com.component

enum class LightColor(
    val colorCode: Int
) {
    // 灯状态
    OFF(
        colorCode = 0
    ),

    RED(
        colorCode = 1
    ),

    GREEN(
        colorCode = 2
    ),

    BLUE(
        colorCode = 3
    ),

    AUTUMN(
        colorCode = 4
    ),

    MAGENTA(
        colorCode = 5
    ),

    AQUA(
        colorCode = 6
    ),

    LILAC(
        colorCode = 7
    )
}
