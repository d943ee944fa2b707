/*
 * Keeps one ToyUpdateDataBean per mac in memory, so repeated lookups share one instance.
 */
package com.component

import com.component.dxtoy.update.bean.ToyUpdateConfigBean
import com.component.dxtoy.update.bean.ToyUpdateDataBean
import java.util.concurrent.ConcurrentHashMap

/**
 * 更新数据缓存
 *
 * 按 mac 在内存中缓存每台设备的更新数据。
 */
object ToyUpdateCache {

    private var updateConfig: ToyUpdateConfigBean = ToyUpdateConfigBean()
    private val dataByMac = ConcurrentHashMap<String, ToyUpdateDataBean>()
    private val pendingMacs = ArrayList<String>()

    @Synchronized
    fun getOrCreateData(mac: String): ToyUpdateDataBean {
        // If another entry already exists, putIfAbsent returns it and the new bean is dropped.
        return dataByMac[mac] ?: ToyUpdateDataBean(mac).let { bean ->
            dataByMac.putIfAbsent(mac, bean) ?: bean
        }
    }

}
