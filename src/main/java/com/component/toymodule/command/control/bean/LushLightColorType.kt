package com.component.toymodule.command.control.bean

/**
 * Numbers the light colour presets from 1 to 15 and looks them up by number or by name.
 */
enum class LushLightColorType(val value: Int) {
    GREEN(1),
    BLUE(2),
    YELLOW(3),
    MAGENTA(4),
    AQUA(5),
    PINK(6),
    FANTASY(7),
    EMBER(8),
    SUNSET(9),
    NEON(10),
    CHRISTMAS(11),
    TROPICAL(12),
    GLACIER(13),
    PEACOCK(14),
    GARDEN(15);

    companion object {
        /**
         * 根据identifier查找颜色
         */
        @JvmStatic
        fun fromValue(value: Int): LushLightColorType? {
            // Returns null for any value outside 1 to 15. For example, 7 gives FANTASY and 0 gives
            // null.
            return values().find { it.value == value }
        }
        
        /**
         * 根据颜色名称查找颜色
         */
        @JvmStatic
        fun fromColorName(colorName: String): LushLightColorType? {
            // Compares the name without regard to case, so "glacier" returns GLACIER.
            return entries.find { it.name.equals(colorName, ignoreCase = true) }
        }


    }
}
