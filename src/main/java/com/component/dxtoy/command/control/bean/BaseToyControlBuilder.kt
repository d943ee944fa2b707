/*
 * Settings for one control send (ConnectionFacade.sendControl → ActionEngine): range100 says the
 * values come as 0..100 instead of the toy's 0..20, then the strength, motorTransform and
 * touchModeRevert flags and the Solace Pro control type, an optional gap between sends in ms
 * (sendIntervalTime, given to every command built) and the bridge function that
 * CommandInterceptor.intercept hands the command map to (true = handled, send nothing).
 */
package com.component.dxtoy.command.control.bean

import com.component.dxtoy.base.data.bean.ToyInfo

open class BaseToyControlBuilder(
    var range100: Boolean = false,
    var strength: Boolean = false,
    var motorTransform: Boolean = false
) {
    var solaceProType: SolaceProType = SolaceProType.SPEED
    var touchModeRevert: Boolean = false
    var sendIntervalTime: Int? = null
    var interceptorBridge: ((ToyInfo, MutableMap<String, Int>) -> Boolean)? = null

    enum class SolaceProType { SPEED }

    companion object {
        /** A new builder with the defaults above (values in 0..20, no bridge). */
        fun createDefaultBuilder(): BaseToyControlBuilder = BaseToyControlBuilder()
    }
}
