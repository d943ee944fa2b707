/*
 * A toy command as the send queue sees it: BaseToyCommandBean plus the flags the queue sets and
 * reads, and the result delivery. onResponse/onError go to the listener of this command and to the
 * one handler set for all commands with setResponseAll.
 */
package com.component.dxtoy.core.commandcore.bean

import com.component.CommandConstants
import com.component.CommandResponseHandler
import com.component.IntegerListener
import com.component.CommandSpec
import com.component.ResultCode

open class ToyCommandBean(commandConstant: CommandSpec, mac: String) :
    BaseToyCommandBean(commandConstant, mac) {

    /** All values are 0 (or unused), so the toy stops. */
    var stopCommand: Boolean = false

    /** Every motor slot carries a value (none is -1). */
    var allMultiSupport: Boolean = false

    var isAA: Boolean = false

    private var hasColorValue: Boolean = false

    val isLVS: Boolean get() = commandConstant === CommandConstants.byteValueCommand()
    val isFLVS: Boolean get() = commandConstant === CommandConstants.byteValueCommandAlt()
    val isHLVS: Boolean get() = commandConstant === CommandConstants.byteValueCommandExtra()

    /** Too long for one 20-byte BLE packet; such commands are never tagged. */
    open val isLongCommand: Boolean get() = commandByHeadValues.length + 1 > 20

    private var response: IntegerListener? = null

    fun setResponse(listener: IntegerListener?) {
        response = listener
    }

    fun setHasColorValue(hasColor: Boolean) {
        hasColorValue = hasColor
    }

    fun onResponse(code: ResultCode, data: Int?) {
        response?.onSuccess(code, data)
        responseAll?.onResult(mac, commandConstant.name, code, data)
    }

    fun onError(code: ResultCode, msg: String?) {
        response?.onFailure(code, msg)
        responseAll?.onResult(mac, commandConstant.name, code, msg)
    }

    companion object {
        private var responseAll: CommandResponseHandler? = null

        fun setResponseAll(handler: CommandResponseHandler?) {
            responseAll = handler
        }
    }
}
