/*
 * Static entry point that sends update queries for a mac on to ToyUpdateChecker.
 */
package com.component

import com.component.dxtoy.update.bean.ToyUpdateDataBean

// 静默升级的静态类
object ToyUpdateManager {
    private val updateRepository = ToyUpdateChecker

    // 获取指定升级信息
    fun getUpdateData(mac: String): ToyUpdateDataBean {
        return updateRepository.getUpdateData(mac)
    }

    // 判断是否存在静默更新
    fun hasUpdate(mac: String): Boolean {
        // True when ToyUpdateChecker reports that this mac supports a silent update.
        return updateRepository.isSilentUpdateSupported(mac)
    }
}
