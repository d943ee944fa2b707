/*
 * The command side behind ConnectionFacade: clearing a toy's queued commands, registering reply
 * handlers and sending commands go to the command queue (CommandQueueHub); control values go to the
 * action configuration that ToyControlInitializer registers on ToyControlRouter, whose strategy
 * factory picks the toy's interceptor and whose action engine turns the values into commands.
 */
package com.component

import com.component.dxtoy.command.control.bean.BaseToyControlBuilder
import com.component.toymodule.command.control.bean.ToyControlBuilder

object ToyConnectionManager {

    fun clearCommands(mac: String) {
        CommandQueueHub.clearDevice(mac)
    }

    fun <T> addHandler(handler: ReplyHandler<T>) {
        CommandQueueHub.registerHandler(handler)
    }

    fun sendCommand(command: ToyCommand) {
        command.send()
    }

    /**
     * Unknown toys are skipped; without a builder the default ToyControlBuilder applies.
     */
    fun sendControl(mac: String, valueMap: Map<String, Int>, builder: BaseToyControlBuilder?) {
        val toy = ToyLookup.getToyInfo(mac) ?: return
        val controlBuilder = builder ?: ToyControlBuilder.getDefaultBuilder()
        val proxy = ToyControlRouter.proxyImpl
        val interceptor = proxy.getStrategyFactory().createInterceptor(toy, controlBuilder)
        proxy.getActionEngine().execute(toy, valueMap.toMutableMap(), controlBuilder, interceptor)
    }
}
