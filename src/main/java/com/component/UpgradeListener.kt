/*
 * Reports preparation progress, upgrade progress and the final result for each device address.
 */
package com.component

/**
 * 按设备地址回调进度与结果
 */
interface UpgradeListener {

    fun onPrepareProgress(address: String, progress: Int)

    fun onUpgradeProgress(address: String, progress: Int)

    fun onUpgradeResult(address: String, isSuccess: Boolean, errMsg: String?)
}
