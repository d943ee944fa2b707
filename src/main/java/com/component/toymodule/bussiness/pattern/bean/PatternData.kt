package com.component.toymodule.bussiness.pattern.bean

/**
 * 图谱数据类
 * @property id 唯一id
 * @property created 创建时间
 * @property updated 更新时间
 * @property uid 用户id
 * @property videoId 视频id
 * @property pattern 图谱数据
 * @property pf 协议类型
 * @property status 状态
 * @property relativePattern 相对图谱数据
 */
data class PatternData(
    val id: String? = null,
    val created: String? = null,
    val updated: String? = null,
    val uid: String? = null,
    val videoId: String? = null,
    val pattern: String? = null,
    val pf: String? = null,
    val status: Boolean = false,
    val relativePattern: String? = null
)
