/*
 * Entry point that turns one toy's control values into device commands by handing them to a new
 * ToyCommandBuilder, which picks the command shape.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

/**
 * 设备控制指令生成工具
 *
 * 将设备信息和控制值转换为设备指令列表。
 */
object ToyCommandGenerator {

    /**
     * 根据设备信息和控制值生成设备指令列表
     *
     * @param toy 设备信息
     * @param valueMap 控制值映射
     * @param builder 可选的控制构建器
     * @return 生成的设备指令列表
     */
    fun generateCommands(
        toy: ToyInfo,
        valueMap: Map<String, Int>,
        builder: BaseToyControlBuilder?
    ): List<ToyCommand> {
        // An empty map returns at once, so no builder is made and no command is sent.
        if (valueMap.isEmpty()) return emptyList()
        return ToyCommandBuilder(builder).buildCommands(toy, valueMap)
    }
}
