/*
 * Holds an inclusive version range; isInRange(5) is true for minv 3, maxv 5.
 */
package com.component.dxtoy.config.bean

import java.io.Serializable

/**
 * 范围配置
 */
open class RangeBean: Serializable {
    /**
     * 从fversion>=X
     */
    var minv: Int = 0
    var maxv: Int = 0

    fun isInRange(version: Int): Boolean {
        return version <= maxv && minv <= version
    }
}
