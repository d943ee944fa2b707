/*
 * Percentage-set command whose single accepted value range is 0 through 100 inclusive.
 */
package com.component

/**
 * 设置设备强度百分比，取值范围 0-100。
 */
class PercentageSetCommand(mac: String, value: Int) :
    ToyCommand(CommandFactory.percentageSet(), mac, intArrayOf(value)) {
    init {
        ranges = listOf(0..100)
    }
}
