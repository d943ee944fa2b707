/*
 * Maps a colour type to a spec and sends one light command per level, each carrying three tube
 * colour codes plus the level's channel and its primary and secondary colours. Single-colour specs
 * build patterns from brightColor and OFF, while other modes mix bright, mid and dark shades.
 */
package com.component

import com.component.toymodule.command.control.bean.LushLightColorType

class LushLightController {

    companion object {


        /**
         * A null colour type, or a name with no matching spec, returns without sending anything.
         */
        fun setLightColor(mac: String, colorType: LushLightColorType?) {
            if (colorType == null) return
            val spec = LushColorSpec.find(colorType.name) ?: return

            // Example: for LEVEL_2 with a spec that is not single-colour, all three tubes get
            // midColor; at LEVEL_4 they run bright, mid, dark.
            for (level in LightLevel.all()) {
                // 每个等级对应的三个颜色值
                val (tube1, tube2, tube3) = when (level) {
                    // LEVEL_0 lights only the middle tube with brightColor in either mode.
                    LightLevel.LEVEL_0 -> if (spec.mode == ColorMode.SINGLE_COLOR) {
                        Triple(LightColor.OFF.colorCode, spec.brightColor, LightColor.OFF.colorCode)
                    } else {
                        Triple(LightColor.OFF.colorCode, spec.brightColor, LightColor.OFF.colorCode)
                    }
                    LightLevel.LEVEL_1 -> if (spec.mode == ColorMode.SINGLE_COLOR) {
                        Triple(LightColor.OFF.colorCode, spec.brightColor, LightColor.OFF.colorCode)
                    } else {
                        Triple(spec.brightColor, spec.brightColor, spec.brightColor)
                    }
                    LightLevel.LEVEL_2 -> if (spec.mode == ColorMode.SINGLE_COLOR) {
                        Triple(spec.brightColor, LightColor.OFF.colorCode, spec.brightColor)
                    } else {
                        Triple(spec.midColor, spec.midColor, spec.midColor)
                    }
                    LightLevel.LEVEL_3 -> if (spec.mode == ColorMode.SINGLE_COLOR) {
                        Triple(spec.brightColor, spec.brightColor, spec.brightColor)
                    } else {
                        Triple(spec.darkColor, spec.darkColor, spec.darkColor)
                    }
                    LightLevel.LEVEL_4 -> if (spec.mode == ColorMode.SINGLE_COLOR) {
                        Triple(spec.brightColor, LightColor.OFF.colorCode, spec.brightColor)
                    } else {
                        Triple(spec.brightColor, spec.midColor, spec.darkColor)
                    }
                    else -> Triple(LightColor.OFF.colorCode, LightColor.OFF.colorCode, LightColor.OFF.colorCode)
                }

                // The primary and secondary codes come from the level alone, so they do not change
                // with the spec.
                LightCommandSender.send(
                    mac,
                    level.channel,
                    tube1,
                    tube2,
                    tube3,
                    level.primary.colorCode,
                    level.secondary.colorCode
                )
            }
        }

        /**
         * Asks the toy for its light colour with the light command of value 4; the toy answers
         * "LightColor:<x>:<r>:<g>:<b>;", which LushColorRegistry reads.
         */
        fun getLightColor(mac: String) {
            LightCommandSender.send(mac, 4)
        }
    }
}
