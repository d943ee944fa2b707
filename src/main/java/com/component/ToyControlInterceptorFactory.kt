/*
 * Picks the command interceptor for a toy. Toys with the Ba or Be symbol get
 * ProControlInterceptor, and all others get DefaultControlInterceptor.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.command.control.bean.BaseToyControlBuilder
import com.component.toymodule.command.control.bean.ToyControlBuilder

/**
 * ToyInfo 专用的拦截器工厂
 */
class ToyControlInterceptorFactory : ControlInterceptorFactory<ToyInfo> {

    override fun createInterceptor(
        toy: ToyInfo,
        builder: BaseToyControlBuilder
    ): CommandInterceptor {
        return if (hasSymbolBaOrBe(toy)) {
            // The cast requires a ToyControlBuilder for these toys; any other builder type throws
            // ClassCastException.
            ProControlInterceptor(toy, builder as ToyControlBuilder)
        } else {
            DefaultControlInterceptor(toy, builder)
        }
    }
}
