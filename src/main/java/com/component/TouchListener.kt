package com.component

/**
 * 内部可用,外部一般用不到
 *
 */
interface TouchListener : ConnectionMarker{

    /**
     * 获取触摸模式
     */
    fun getTouchMode(mode: Int)

    /**
     * // 通知数据
     */
    fun touchModeFeedback(data: List<*>)

    /**
     * // 通知触摸值
     */
    fun getTouchValue(value:Int,value2:Int,value3:Int)

    /**
     * 获取触摸系数对应触摸强度
     * @param value  触摸强度
     */
    public fun getTouchLevel(value: Int)
}
