/*
 * Gives the control facade a proxy built from an interceptor strategy factory and a default action
 * engine. It then turns off range100, strength, motorTransform and touchModeRevert on the default
 * builder and sets SPEED as its solace type.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.command.control.bean.BaseToyControlBuilder
import com.component.toymodule.command.control.bean.ToyControlBuilder

class ToyControlInitializer {
    companion object {
        fun initControlDefaults() {
            // 注册Action配置
            val proxy = ActionBuilder<ToyInfo>().apply {
                setStrategyFactory(ToyControlInterceptorFactory())
                setActionEngine(DefaultActionEngine())
            }
            ToyControlRouter.setProxy(proxy)

            ToyControlBuilder.getDefaultBuilder().apply {
                range100 = false
                strength = false
                motorTransform = false
                solaceProType = BaseToyControlBuilder.SolaceProType.SPEED
                touchModeRevert = false
            }
        }
    }
}
