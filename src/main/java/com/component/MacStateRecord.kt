package com.component

/**
 * 状态记录类
 * 记录设备的 MAC 和状态
 */
class MacStateRecord(private val mac: String, private val state: Int)
