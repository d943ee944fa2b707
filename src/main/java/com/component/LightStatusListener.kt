/*
 * Listener that receives a toy's light status as an integer, along with the toy's id.
 */
package com.component

/**
 * 灯光状态的反馈
 */

interface LightStatusListener : ConnectionMarker {

    fun lightStatus(toyId: String, status: Int)
}
