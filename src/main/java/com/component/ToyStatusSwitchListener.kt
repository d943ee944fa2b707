/*
 * Called with a toy id, autoStop and reconnectToLastLevel when a status is switched.
 */
package com.component

/**
 * 设备状态切换监听
 */
interface ToyStatusSwitchListener :
    ConnectionMarker {
    fun switchStatus(
        toyId: String,
        autoStop: Int,
        reconnectToLastLevel: Int
    )
}
