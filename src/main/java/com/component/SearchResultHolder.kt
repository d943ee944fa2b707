package com.component

import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean

/**
 * 搜索结果持有器
 */
class SearchResultHolder(private val device: BleSearchDeviceBean)
