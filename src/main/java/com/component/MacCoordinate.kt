package com.component

/**
 * 坐标信息类
 * 存储设备对应的位置坐标信息
 */
class MacCoordinate(
    @JvmField var mac: String,
    @JvmField var x: Int,
    @JvmField var y: Int
)
