/*
 * The action engine for ToyInfo: the interceptor first rewrites the values and the command map,
 * then the builder's bridge may take the map (intercept empties it and nothing is sent); what is
 * left becomes commands through ToyCommandGenerator, each sent to the command queue.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

class DefaultActionEngine : ActionEngine<ToyInfo> {
    override fun execute(
        toy: ToyInfo,
        valueMap: MutableMap<String, Int>,
        builder: BaseToyControlBuilder,
        interceptor: CommandInterceptor
    ) {
        interceptor.interceptValues(valueMap)
        interceptor.interceptCommands(valueMap)
        if (interceptor.intercept(valueMap, toy, builder)) return
        ToyCommandGenerator.generateCommands(toy, valueMap, builder).forEach { it.send() }
    }
}
