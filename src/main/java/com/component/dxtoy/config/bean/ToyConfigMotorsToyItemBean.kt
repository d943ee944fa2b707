package com.component.dxtoy.config.bean

/**
 * 根据玩具类型获取运动配置JSON文件对应的Bean类
 * @property symbol List<String>
 * @property type String
 * @property motorKeys 电机取值组合Key list
 * @property motorValues 电机取值Value map
 */
data class ToyConfigMotorsToyItemBean(
    val symbol: List<String>,
    val type: String,
    val motorKeys: List<List<String>>,
    val motorValues: List<Map<String, List<List<String>>>>
)
