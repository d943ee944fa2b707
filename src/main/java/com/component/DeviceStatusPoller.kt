/*
 * Periodically reads the RSSI of every connected device and keeps a short RSSI history per device.
 * On first access the object registers for ConnectEvent and schedules pollTask every 10000 through
 * RepeatingTasks. Each run walks ToyLookup's device map on an IO coroutine and requests reads 100
 * ms apart. Reads go through ToyEngineHolder.readRssi with the listener of a per-MAC RssiReporter
 * that is created once and reused. A connect event triggers an immediate read, and a disconnect
 * drops that device's history.
 */
package com.component

import com.component.dxtoy.utils.EventUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * 设备状态轮询器
 */
object DeviceStatusPoller {
    
    /**
     * Only touched in getOrCreateReporter, whose lock covers the plain list.
     */
    private val rssiReporters: MutableList<RssiReporter> by lazy { mutableListOf() }
    /**
     * Per MAC, readings kept as strings with the oldest first.
     */
    private val rssiRecords: ConcurrentHashMap<String, ArrayList<String>> by lazy { ConcurrentHashMap() }
    
    private val pollTask by lazy {
        RepeatingTasks.Task { pollConnectedDevices() }
    }
    
    /**
     * Runs on the first access to the object, so polling starts only once something uses
     * DeviceStatusPoller.
     */
    init {
        EventUtils.register(this)
        schedulePoll(10000)
    }
    
    /**
     * 轮询所有已连接设备
     */
    private fun pollConnectedDevices() {
        val deviceMap = ToyLookup.getToyMap()
        // An empty map skips launching a coroutine for this run.
        if (deviceMap.size == 0) return
        
        CoroutineScope(Dispatchers.IO).launch {
            deviceMap.forEach { (mac, info) ->
                if (info.connectState == ConnectState.CONNECT_SUC) {
                    // requestDeviceStatus checks the state again, since a device can disconnect
                    // during an earlier delay.
                    requestDeviceStatus(mac)
                    delay(100)
                }
            }
        }
    }
    
    @Synchronized
    private fun getOrCreateReporter(mac: String): RssiReporter {
        // One reporter per MAC; the lock stops two concurrent first requests from adding two
        // reporters.
        return rssiReporters.find { it.mac == mac } ?: RssiReporter(mac).also {
            rssiReporters.add(it)
        }
    }
    
    /**
     * 请求单个设备状态
     */
    fun requestDeviceStatus(mac: String) {
        val deviceInfo = ToyLookup.getToyInfo(mac) ?: return
        if (deviceInfo.connectState != ConnectState.CONNECT_SUC) return
        ToyEngineHolder.readRssi(mac, getOrCreateReporter(mac).listener)
    }
    
    /**
     * 启动轮询任务
     */
    fun schedulePoll(interval: Long) {
        RepeatingTasks.Scheduler.schedule(pollTask, interval)
    }
    
    /**
     * 连接事件处理
     */
    @Subscribe
    fun onMessageEvent(event: ConnectEvent) {
        when (event.state) {
            ConnectState.CONNECT_SUC -> requestDeviceStatus(event.mac)
            // Only the history is removed; the reporter stays in the list for reuse.
            ConnectState.NOT_CONNECT -> rssiRecords.remove(event.mac)
            else -> {}
        }
    }
    
    /**
     * 更新RSSI历史记录，最多保留 20 条
     */
    @Synchronized
    fun recordRssi(mac: String, rssi: Int) {
        val records = rssiRecords.getOrPut(mac) { arrayListOf() }
        // A rolling window: the 21st reading removes the oldest first, so the size stays at 20.
        if (records.size < 20) {
            records.add(rssi.toString())
        } else {
            records.removeAt(0)
            records.add(rssi.toString())
        }
    }
}
