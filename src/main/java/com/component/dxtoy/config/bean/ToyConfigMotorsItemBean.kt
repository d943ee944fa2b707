/*
 * Holds one motion-config entry whose motor key and value tables can differ by body version, and
 * turns it into a plain ToyConfigMotorsToyItemBean for one given version. The conversion picks a
 * matching fversionDiff entry and takes its tables, falling back to the default tables for each
 * one that is missing or empty.
 */
package com.component.dxtoy.config.bean

/**
 * 根据玩具类型获取运动配置JSON文件对应的Bean类
 * @property symbol List<String> 玩具标识
 * @property type String 运动类型
 * @property motorKeys 电机取值组合Key list
 * @property motorValues 电机取值Value map
 * @property fversionDiff 不同电机版本对应的取值配置
 */
data class ToyConfigMotorsItemBean(
    val symbol: List<String>,
    val type: String,
    val motorKeys: List<List<String>>,
    val motorValues: List<Map<String, List<List<String>>>>,
    val fversionDiff: List<FversionDiffItemBean>? = null
) {

    /**
     * 不同电机版本对应的取值配置
     * @property fversion List<RangeBean> 版本范围，可能是多个
     * @property motorKeys List<List<String>> 电机取值组合Key list
     * @property motorValues List<Map<String, List<List<String>>>> 电机取值Value map
     */
    data class FversionDiffItemBean(
        val fversion: List<RangeBean>,
        val motorKeys: List<List<String>>,
        val motorValues: List<Map<String, List<List<String>>>>,
    )

    /**
     * 根据机身版本生成一个普通的Bean
     * @param fversion Int
     * @return ToyConfigMotorsToyItemBean
     */
    fun toToyConfigMotorsToyItemBeanByFversion(fversion: Int): ToyConfigMotorsToyItemBean {
        /**
         * Entries are checked in list order, so when ranges overlap the earliest match wins; a
         * null fversionDiff or no match gives null.
         */
        val itemBean = fversionDiff?.firstOrNull { diffItem ->
            diffItem.fversion.any { it.isInRange(fversion) }
        }
        /**
         * Keys and values fall back separately. A diff entry with keys but an empty value list
         * gives its own keys with the default values.
         */
        val keys = itemBean?.motorKeys?.takeIf { it.isNotEmpty() } ?: motorKeys
        val values = itemBean?.motorValues?.takeIf { it.isNotEmpty() } ?: motorValues
        return ToyConfigMotorsToyItemBean(symbol, type, keys, values)
    }
}
