/*
 * Reports preparation progress, upgrade progress and the final result for each device address.
 */
package com.component

/**
 * 按设备地址回调进度与结果
 */
interface DeviceProgressListener {

    fun onWriteProgress(address: String, progress: Int)

    fun onProgress(address: String, progress: Int)

    fun onResult(address: String, isSuccess: Boolean, errMsg: String?)
}
