/*
 * Single-method callback receiving the toy id and the BaseError when sending a command to that toy
 * fails.
 */
package com.allania.sdklibrary.callBack

import com.component.SendCommandErrorCallback
import com.component.toymodule.toy.bean.BaseError

/**
 * 控制回调
 */
fun interface OnSendCommandErrorListener : SendCommandErrorCallback<BaseError> {
    override fun sendCommandError(toyId: String, error: BaseError)
}
