/*
 * Receives the result of every toy command (set once with ToyCommandBean.setResponseAll): the mac,
 * the command name, the result code and either the Int reply or the error message.
 */
package com.component

interface CommandResponseHandler {
    fun onResult(address: String, commandLabel: String, code: ResultCode, payload: Int?)
    fun onResult(address: String, commandLabel: String, code: ResultCode, rawMessage: String?)
}
