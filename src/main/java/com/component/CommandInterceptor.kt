/*
 * Defines hooks that rewrite or drop command maps before they are sent. Implementers handle the
 * command map and the value map, and the default intercept hands the command map to the builder's
 * bridge function.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

/**
 * 指令拦截器
 * - 在发送指令前对指令进行改写、清理或拦截
 */
interface CommandInterceptor {
    /**
     * 对指令 map 进行拦截和改写
     * @param cmdMap K: 指令名称，V: 指令值（int）
     */
    fun interceptCommands(cmdMap: MutableMap<String, Int>)

    /**
     * 对指令值 map 进行拦截/处理
     * @param valueMap K: 指令名称，V: 指令值（int）
     */
    fun interceptValues(valueMap: MutableMap<String, Int>)

    /**
     * 交由 builder 中注册的拦截桥接函数处理指令，被拦截时清空指令 map
     * @return 是否被拦截
     */
    fun intercept(
        cmdMap: MutableMap<String, Int>,
        toyInfo: ToyInfo,
        builder: BaseToyControlBuilder
    ): Boolean {
        val function = builder.interceptorBridge
        // When the builder has no bridge function, the command counts as not handled and the map
        // is left as it was.
        val handled = function?.invoke(toyInfo, cmdMap) ?: false
        if (handled) {
            // The map is emptied in place, so the caller is left with no commands to send for this
            // toy.
            cmdMap.clear()
        }
        return handled
    }
}
