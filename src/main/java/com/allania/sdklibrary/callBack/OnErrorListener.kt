/*
 * Single-method callback taking a BaseError, so a AllaniaError or any other subclass can arrive
 * here.
 */
package com.allania.sdklibrary.callBack

import com.component.ErrorCallback
import com.component.toymodule.toy.bean.BaseError

/**
 * 错误回调
 */
fun interface OnErrorListener : ErrorCallback<BaseError> {
    override fun onError(error: BaseError)
}
