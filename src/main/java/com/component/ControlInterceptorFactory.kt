/*
 * Strategy factory of the control layer: gives the command interceptor for one toy and builder.
 */
package com.component

import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

interface ControlInterceptorFactory<T> {
    fun createInterceptor(toy: T, builder: BaseToyControlBuilder): CommandInterceptor
}
