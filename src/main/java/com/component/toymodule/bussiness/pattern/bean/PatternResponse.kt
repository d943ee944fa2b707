package com.component.toymodule.bussiness.pattern.bean

/**
 * 图谱响应数据类
 * @property isResult 是否成功
 * @property code 状态码
 * @property message 消息
 * @property data 图谱数据
 *
 */
data class PatternResponse(
    val isResult: Boolean = false,
    val code: Int = 0,
    val message: String? = null,
    val data: PatternData? = null
)
