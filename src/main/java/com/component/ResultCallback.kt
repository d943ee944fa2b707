/*
 * The BLE layer's response callback: onSuccess gets the result code and the value read from the
 * response (null when there is none), onFailure the code and a message. Implementers that only
 * need the value may leave onFailure as it is.
 */
package com.component

interface ResultCallback<T> {

    fun onSuccess(code: ResultCode, data: T?)

    fun onFailure(code: ResultCode, msg: String?) {}
}
