/*
 * Scales an integer input into an output range and converts the float result to an Int, with each
 * constant supplying its own rounding rule through takeValue, which valueRangeTo applies last.
 */
package com.component.dxtoyctlbase

/**
 * 震动范围取值
 */
enum class DXVibrateValueTaker {
    CEIL {
        /**
         * 向上取整
         * @param value 输入值
         */
        override fun takeValue(value: Float): Int = Math.ceil(value.toDouble()).toInt()
    },
    FLOOR {
        /**
         * 向下取整
         * @param value 输入值
         */
        override fun takeValue(value: Float): Int = Math.floor(value.toDouble()).toInt()
    },
    ROUND {
        /**
         * 四舍五入
         * @param value 输入值
         */
        override fun takeValue(value: Float): Int = Math.round(value)
    },
    DEFAULT {
        /**
         * 大于0时，取整数
         * 小于等于0时，取0
         * 大于0，小于等于1时，取1
         * @param value 输入值
         */
        override fun takeValue(value: Float): Int {
            // Positive input up to 1 gives 1, so a small nonzero value never drops to 0; above 1,
            // toInt truncates, e.g. 2.7 gives 2.
            return if (value <= 0) {
                0
            } else if (value <= 1) {
                1
            } else {
                value.toInt()
            }
        }
    };

    /**
     * 取值函数
     * @param value 输入值
     * @return  输出值
     */
    abstract fun takeValue(value: Float): Int

    /**
     * 设置范围函数
     * @param value 输入值
     * @param rangeMinValue 期望输入值的最小范围
     * @param rangeMaxValue 期望输入值的最大范围
     * @param settingMinValue 期望输出值的最小范围
     * @param settingMaxValue 期望输出值的最大范围
     * @return  输出值
     */
    fun valueRangeTo(
        value: Int,
        rangeMinValue: Int,
        rangeMaxValue: Int,
        settingMinValue: Int,
        settingMaxValue: Int
    ): Int {
        // Zero or negative input returns settingMinValue directly, skipping takeValue.
        if (value <= 0) {
            return settingMinValue
        }
        // The 1f makes the division floating-point; e.g. value 50, range 0..100, output 0..20
        // gives (50-0)*20/100+0 = 10.0, which takeValue turns into 10.
        return takeValue(((value - rangeMinValue) * (settingMaxValue - settingMinValue) * 1f / (rangeMaxValue - rangeMinValue) + settingMinValue))
    }
}
