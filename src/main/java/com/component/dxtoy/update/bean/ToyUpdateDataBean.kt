/*
 * Keeps one device's update state for a given mac: the last update response, progress listener,
 * alert mode and chip type, plus atomic flags for requesting, retrying and firmware flashing.
 * Support checks are computed on every read from UpdateSupportChecker and the response bean.
 */
package com.component.dxtoy.update.bean

import com.component.AlertMode
import com.component.ChipUpdateType
import com.component.DeviceProgressListener
import com.component.UpdateSupportChecker
import java.util.concurrent.atomic.AtomicBoolean

class ToyUpdateDataBean(val mac: String) {
    /**
     * 更新请求返回的数据
     */
    var updateResBean: ToyUpdateResBean? = null

    /**
     * 升级，下一步版本Mark
     */
    var upgradeVersionMark: Int = 0

    /**
     * 升级通知
     */
    var updateListener: DeviceProgressListener? = null

    /**
     * 升级方式
     */
    var updateType = AlertMode.NORMAL


    /**
     * Null until assigned, since no default chip update type is chosen.
     */
    var chipUpdateType: ChipUpdateType? = null

    /**
     * 标识是否正在请求更新
     */
    val isRequestUpdate = AtomicBoolean(false)

    /**
     * 请求更新失败后重试标识
     */
    val isRequestRetry = AtomicBoolean(false)

    /**
     * 标识是否正在升级固件
     */
    val isFirmwareUpdate = AtomicBoolean(false)


    /**
     * 是否正在升级
     */
    val isUpdating
        get() = isFirmwareUpdate.get()


    /**
     * Silent update needs both toy and network support, and with no response bean the network side
     * is false, so the combined check is also false.
     */
    val isSupportOTA
        get() = UpdateSupportChecker.checker.supportsOta(mac)


    //is support silent update, include : the toy and net
    val isSupportSilentUpdate: Boolean
        get() = isSupportSilentUpdateByToy && isSupportSilentUpdateByNet

    //是否允许静默升级
    val isSupportSilentUpdateByToy
        get() = UpdateSupportChecker.checker.supportsSilentUpdateByToy(mac)

    //是否允许静默升级（网络返回），无返回数据时为false
    val isSupportSilentUpdateByNet:Boolean
        get() = updateResBean?.isSupportSilentUpdateByNet?: false
}
