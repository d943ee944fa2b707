/*
 * One entry per LushLightColorType preset (matched by colorName): the RGB a toy reports for it in
 * its "LightColor:" reply, whether it is a single colour or a mix, and the LightColor codes of its
 * bright, mid and dark shades that LushLightController writes to the tubes.
 */
package com.component

enum class LushColorSpec(
    val colorName: String,
    val red: Int,
    val green: Int,
    val blue: Int,
    val mode: ColorMode,
    val brightColor: Int,
    val midColor: Int,
    val darkColor: Int
) {
    GREEN("GREEN", 0, 255, 0, ColorMode.SINGLE_COLOR, 2, 2, 2),
    BLUE("BLUE", 0, 0, 255, ColorMode.SINGLE_COLOR, 3, 3, 3),
    YELLOW("YELLOW", 255, 255, 0, ColorMode.SINGLE_COLOR, 4, 4, 4),
    MAGENTA("MAGENTA", 255, 0, 255, ColorMode.SINGLE_COLOR, 5, 5, 5),
    AQUA("AQUA", 0, 255, 255, ColorMode.SINGLE_COLOR, 6, 6, 6),
    PINK("PINK", 255, 105, 180, ColorMode.SINGLE_COLOR, 7, 7, 7),
    FANTASY("FANTASY", 128, 0, 255, ColorMode.MIXED_COLOR, 5, 7, 3),
    EMBER("EMBER", 255, 69, 0, ColorMode.MIXED_COLOR, 1, 4, 5),
    SUNSET("SUNSET", 255, 128, 0, ColorMode.MIXED_COLOR, 4, 1, 5),
    NEON("NEON", 0, 255, 128, ColorMode.MIXED_COLOR, 2, 6, 5),
    CHRISTMAS("CHRISTMAS", 255, 0, 0, ColorMode.MIXED_COLOR, 1, 2, 4),
    TROPICAL("TROPICAL", 0, 200, 100, ColorMode.MIXED_COLOR, 2, 4, 6),
    GLACIER("GLACIER", 150, 220, 255, ColorMode.MIXED_COLOR, 6, 3, 7),
    PEACOCK("PEACOCK", 0, 128, 128, ColorMode.MIXED_COLOR, 3, 2, 6),
    GARDEN("GARDEN", 100, 200, 0, ColorMode.MIXED_COLOR, 2, 7, 4);

    companion object {
        fun allSpecs(): List<LushColorSpec> = entries

        /** Compares the name without regard to case; null when no preset has it. */
        fun find(colorName: String): LushColorSpec? =
            entries.find { it.colorName.equals(colorName, ignoreCase = true) }
    }
}
