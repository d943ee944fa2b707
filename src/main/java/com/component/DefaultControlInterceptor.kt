/*
 * The command interceptor for ordinary toys: with range100 set on the builder the values come as
 * 0..100 and are brought to the toy's 0..20 (value / 5); the command map is left as it is.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

open class DefaultControlInterceptor(val toy: ToyInfo, val builder: BaseToyControlBuilder) : CommandInterceptor {
    override fun interceptCommands(cmdMap: MutableMap<String, Int>) {
    }

    override fun interceptValues(valueMap: MutableMap<String, Int>) {
        if (builder.range100) valueMap.replaceAll { _, value -> value / 5 }
    }
}
