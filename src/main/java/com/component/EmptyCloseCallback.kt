/*
 * A CodeHandler whose onSuccess does nothing, used where the result is not needed, such as in
 * close.
 */
package com.component

class EmptyCloseCallback : CodeHandler {
    override fun onSuccess(code: ResultCode, data: ByteArray?) {
    }
}
