/*
 * Listener for a failed command to one toy, given the toy id and the error (typed as a subtype of
 * BaseError). Registered per toy through addListener.
 */
package com.component

import com.component.toymodule.toy.bean.BaseError

interface SendCommandErrorCallback<in E : BaseError> : ConnectionMarker {
    fun sendCommandError(toyId: String, error: E)
}
