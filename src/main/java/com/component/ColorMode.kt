/*
 * How a LushColorSpec fills the three light tubes: one colour, or a mix of bright, mid and dark
 * shades.
 */
package com.component

enum class ColorMode {
    SINGLE_COLOR,
    MIXED_COLOR
}
