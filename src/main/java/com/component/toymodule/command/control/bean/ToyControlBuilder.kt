/*
 * The control builder of the toy module: BaseToyControlBuilder with a chained setter for the
 * interceptor bridge, and the shared default builder that ToyControlInitializer configures and
 * ToyConnectionManager uses when a send brings no builder.
 */
package com.component.toymodule.command.control.bean

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

class ToyControlBuilder(range100: Boolean = false, strength: Boolean = false, motorTransform: Boolean = false) :
    BaseToyControlBuilder(range100, strength, motorTransform) {

    fun setInterceptor(bridge: (ToyInfo, MutableMap<String, Int>) -> Boolean): ToyControlBuilder {
        interceptorBridge = bridge
        return this
    }

    companion object {
        private val defaultBuilderLazy by lazy { ToyControlBuilder() }

        fun getDefaultBuilder(): ToyControlBuilder = defaultBuilderLazy
    }
}
