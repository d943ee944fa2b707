package com.component

import com.component.toymodule.toy.bean.BaseError

/**
 * 连接状态监听
 */
interface ToyConnectionListener<E : BaseError> : ErrorCallback<E> {

    /**
     * 连接状态
     */
    fun onConnect(toyId: String, status: String)

    /**
     * 错误回调，默认不处理（OnConnectListener 只需实现 onConnect）
     */
    override fun onError(error: E) {}
}
