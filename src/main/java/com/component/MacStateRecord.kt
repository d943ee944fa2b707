package com.component

/**
 * Posted by ScanConnectHandler on a toy's connect steps: 1 a waiting toy was found, 2 an unknown
 * device is connected (with its scanned name, rssi and uuid), 3 its services are unusable.
 */
typealias ToyStateEvent = MacStateRecord

/**
 * 状态记录类
 * 记录设备的 MAC 和状态
 */
class MacStateRecord(private val mac: String, private val state: Int,
    private val name: String? = null, private val rssi: Int = 0, private val uuid: String? = null)
