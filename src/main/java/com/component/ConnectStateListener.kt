package com.component

import com.component.dxbluetooth.lib.bean.BleResultBean

/**
 * 对外提供监听连接状态回调接口
 */
interface ConnectStateListener {

    /**
     * 更新连接状态
     */
    fun updateConnectState(mac: String, connectState: ConnectState, failResult: BleResultBean? = null)

    /**
     * 断开控制
     */
    fun disconnectByReason(
        mac: String,
        code: ResultCode? = null,
        reason: StatusReason? = null
    )

}
