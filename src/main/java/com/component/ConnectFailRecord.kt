package com.component

import com.component.dxtoy.base.bluetooth.bean.ToyConnectingFailBean

/** Posted when a toy connection fails for a known kind of reason. */
typealias ConnectFailEvent = ConnectFailRecord

/**
 * 记录连接失败的MAC和失败信息
 */
class ConnectFailRecord(
    private val mac: String,
    private val failBean: ToyConnectingFailBean
)
