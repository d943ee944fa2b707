/*
 * Single-method connection callback giving toy id and a status string, binding
 * ToyConnectionListener's type parameter to AllaniaError.
 */
package com.allania.sdklibrary.callBack

import com.component.ToyConnectionListener

/**
 * 连接成功
 */
fun interface OnConnectListener : ToyConnectionListener<AllaniaError> {
    override fun onConnect(toyId: String, status: String)
}
