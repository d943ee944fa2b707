package com.component.toymodule.bussiness.pattern.bean

/**
 * 指令数据类
 * @property t 时间戳
 * @property v 值
 */
data class CommandData(
    val t: Long = 0L,
    val v: Int = 0
)
