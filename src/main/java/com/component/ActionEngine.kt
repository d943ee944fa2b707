/*
 * Turns one toy's control values into sent commands, using the interceptor the strategy factory
 * picked for that toy.
 */
package com.component

import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

interface ActionEngine<T> {
    fun execute(toy: T, valueMap: MutableMap<String, Int>, builder: BaseToyControlBuilder, interceptor: CommandInterceptor)
}
