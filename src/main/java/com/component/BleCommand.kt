/*
 * A command queued in CommandQueueStore for BleCommandFlusher. It is ready once its wire text has
 * been built; BleCommandFlusher drops commands that are not.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

open class BleCommand(commandConstant: CommandSpec, mac: String) : ToyCommandBean(commandConstant, mac) {

    fun isReady(): Boolean = commandByHeadValues.isNotEmpty()
}
