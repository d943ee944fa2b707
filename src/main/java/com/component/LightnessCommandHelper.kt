/*
 * Static entry point that passes a device's lightness straight to LightnessRequest unchanged.
 */
package com.component

class LightnessCommandHelper {

    companion object {
        /**
         * 对外入口：设置指定设备的亮度。
         */
        fun setLightness(mac: String, lightness: Int) {
            LightnessRequest(mac, lightness).send()
        }
    }
}
