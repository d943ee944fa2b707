/*
 * Singleton BLE callback tagged "third-part" that reacts to scan, connection, adapter and
 * error events, and to an async config-ready event-bus message, by looking up the current engine's
 * device; every Boolean handler returns false.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleDeviceBean
import com.component.dxbluetooth.lib.bean.BleResultBean
import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 第三方来源的蓝牙回调实现；各回调只访问当前引擎，不拦截事件。
 */
object ThirdPartBleCallback : BleCallback {

    private val callbackAdapterLazy = lazy {
        BleCallbackAdapter()
    }

    /**
     * Registering in init subscribes the object to the default EventBus the first time the
     * singleton is accessed, so config-ready events are only received after that point.
     */
    init {
        EventBus.getDefault().register(this)
    }

    override val brandName: String
        get() = "third-part"

    override fun onScanResult(data: BleSearchDeviceBean): Boolean {
        // The engine may be absent, in which case the safe call skips the lookup; the returned
        // device is not used.
        ToyEngineHolder.getEngine()?.getDevice()
        return false
    }

    override fun isDXBrandDevice(mac: String): Boolean {
        ToyEngineHolder.getEngine()?.getDevice()
        return false
    }

    override fun onDeviceConnectResult(code: ResultCode, data: BleDeviceBean): Boolean {
        if (!isDXBrandDevice(data.mac)) return false
        ToyEngineHolder.getEngine()?.getDevice()
        return false
    }

    override fun onDisconnect(mac: String): Boolean {
        ToyEngineHolder.getEngine()?.getDevice()
        return false
    }

    override fun onNotConnected(mac: String, failResult: BleResultBean?): Boolean {
        if (!isDXBrandDevice(mac)) return false
        ToyEngineHolder.getEngine()?.getDevice()
        return false
    }

    override fun onConnectSuccess(mac: String): Boolean {
        if (!isDXBrandDevice(mac)) return false
        ToyEngineHolder.getEngine()?.getDevice()
        return false
    }

    override fun onBluetoothClosed() {
        ToyEngineHolder.getEngine()?.getDevice()
    }

    override fun onBluetoothOpened() {
        ToyEngineHolder.getEngine()?.getDevice()
    }

    override fun onConnectFailed(code: ResultCode, msg: String?) {
        ToyEngineHolder.getEngine()?.getDevice()
    }

    /**
     * 玩具配置就绪事件
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onDXToyConfigReadyEvent(event: ConfigReadyEvent) {
        // ASYNC has the event bus deliver this on a background thread rather than the poster's
        // thread, so this lookup can run concurrently with the BLE callbacks.
        ToyEngineHolder.getEngine()?.getDevice()
    }

}
