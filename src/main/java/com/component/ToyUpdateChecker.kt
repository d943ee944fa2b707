/*
 * Reads per-toy firmware-update data from ToyUpdateCache, which creates an entry for a MAC on its
 * first request.
 */
package com.component

import com.component.dxtoy.update.bean.ToyUpdateDataBean

object ToyUpdateChecker {

    internal val helper: ToyEventHandler = ToyEventHandler()


    /**
     * 获取玩具固件更新数据
     *
     * @param mac 目标玩具MAC地址
     * @return 该设备对应的固件更新数据Bean（保证非空）
     */
    fun getUpdateData(mac: String): ToyUpdateDataBean {
        return ToyUpdateCache.getOrCreateData(mac)
    }

    /**
     * 检查玩具是否支持静默升级
     *
     * @param mac 目标玩具MAC地址
     * @return 是否支持静默升级（需要同时支持OTA和静默升级功能）
     */
    fun isSilentUpdateSupported(mac: String): Boolean {
        val data = ToyUpdateCache.getOrCreateData(mac)
        // Both flags must be true; either one false gives false.
        return data.isSupportSilentUpdateByToy && data.isSupportOTA
    }
}
