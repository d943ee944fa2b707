/*
 * The connect side of ToyManager. connect links a toy over BLE (BleFacade.connect) and reports
 * CONNECTING. The connect result (services discovered) goes to the BleCallbacks, where
 * ScanConnectHandler picks the write channel and turns notifications on, and the toy is then asked
 * its device type (DeviceTypeRegistry.query). Its answer (ToyTypeEvent) completes the connection
 * through the BleCallbacks' onConnectSuccess; a toy connected during a search only to learn its
 * type becomes a search result instead, and is disconnected unless the app selected it meanwhile.
 * updateConnectState keeps ToyInfo.connectState and ToyRegistry's connecting and connected maps and
 * posts each change as a ConnectEvent (the app hears STATE_CONNECTING, STATE_CONNECTED,
 * STATE_FAILED). The link going down (BLE connect status DISCONNECTED) reaches the BleCallbacks'
 * onNotConnected, Bluetooth going off or on their onBluetoothClosed / onBluetoothOpened. Every
 * second, toys the app selected (connectToy) that are not connected are put into
 * ToyRegistry.pending, at most six times each, and the scan is kept running, so that
 * ScanConnectHandler connects each one when it is seen.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleDeviceBean
import com.component.dxbluetooth.lib.bean.BleResultBean
import com.component.dxbluetooth.lib.bean.config.BleConnectConfigBean
import com.component.dxtoy.base.bluetooth.bean.ToyConnectingFailBean
import com.component.dxtoy.utils.EventUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceConnector {

    private val connectCallback = object : ConnectCallback {
        override fun onSuccess(code: ResultCode, data: BleDeviceBean?) {
            if (data != null) {
                BleCallbacks.dispatch { it.onDeviceConnectResult(code, data) }
                // Asked once the toy has a write channel; the answer completes the connection.
                if (ToyRegistry.gattToys[data.mac] != null) DeviceTypeRegistry.query(data.mac)
            }
            ToyManager.resetScan()
        }

        override fun onFailure(code: ResultCode, msg: String?) {
            BleCallbacks.notifyAll { it.onConnectFailed(code, msg) }
            ToyManager.resetScan()
        }
    }

    private val checkTask = Runnable { checkSelectedToys() }

    init {
        EventUtils.register(this)
        BleFacade.addListener(object : FailListener {
            override fun onFailed(mac: String, status: Int, failedResult: BleResultBean?) {
                if (status == GattConnectState.DISCONNECTED.code) {
                    BleCallbacks.dispatch { it.onNotConnected(mac, failedResult) }
                }
            }
        })
        BleFacade.addListener(object : StateListener {
            override fun onToggled(isOn: Boolean) {
                BleCallbacks.notifyAll { if (isOn) it.onBluetoothOpened() else it.onBluetoothClosed() }
            }
        })
        ExecutorHolder.postDelayed(checkTask, CHECK_INTERVAL)
    }

    fun connect(mac: String) {
        ToyRegistry.pending.remove(mac)
        updateConnectState(mac, ConnectState.CONNECTING, null)
        BleFacade.connect(mac, BleConnectConfigBean(), connectCallback)
    }

    fun disconnect(mac: String) {
        ToyRegistry.pending.remove(mac)
        BleCallbacks.dispatch { it.onDisconnect(mac) }
        BleFacade.disconnect(mac)
    }

    fun disconnectByReason(mac: String, code: ResultCode?, reason: StatusReason?) {
        Logger.log("disconnect - $mac, ${code?.description}, ${reason?.reason}")
        if (code != null) ToyConnectingFailBean.fromCode(code)?.let { EventUtils.post(ConnectFailEvent(mac, it)) }
        disconnect(mac)
    }

    fun updateConnectState(mac: String, connectState: ConnectState, failResult: BleResultBean?) {
        val toy = ToyRegistry.toys[mac] ?: ToyRegistry.cached[mac] ?: return
        toy.connectState = connectState
        when (connectState) {
            ConnectState.CONNECTING -> ToyRegistry.connecting[mac] = toy
            ConnectState.CONNECT_SUC -> {
                ToyRegistry.connecting.remove(mac)
                ToyManager.session.toyMap.remove(mac)
                ToyRegistry.connectedToys[mac] = toy
            }
            else -> {
                ToyRegistry.connecting.remove(mac)
                ToyManager.session.toyMap.remove(mac)
                ToyRegistry.connectedToys.remove(mac)
                if (failResult != null) Logger.log("connect failed - $mac, $failResult")
            }
        }
        EventUtils.post(ConnectEvent(mac, connectState))
        if (connectState != ConnectState.CONNECTING) ToyManager.resetScan()
    }

    /**
     * Runs before ToyEventManager's handler, so a toy that just connected is already available
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onToyTypeEvent(event: ToyTypeEvent) {
        val mac = event.mac
        val toy = ToyRegistry.toys[mac] ?: return
        if (!ToyRegistry.connecting.containsKey(mac)) return
        if (toy.unknownConnect) {
            toy.unknownConnect = false
            ToyManager.updateDevice(mac, toy.brand ?: ToyBrand.DXBrand.code, event.type)
            if (!toy.select) {
                disconnect(mac)
                return
            }
        }
        BleCallbacks.dispatch { it.onConnectSuccess(mac) }
    }

    private fun checkSelectedToys() {
        for (toy in ToyRegistry.toys.values) {
            if (!toy.select) {
                ToyRegistry.pending.remove(toy.mac)
            } else if (toy.connectState != ConnectState.CONNECT_SUC && !toy.isVirtualToy()
                && !ToyRegistry.connecting.containsKey(toy.mac) && !ToyRegistry.pending.containsKey(toy.mac)
                && toy.reconnectCount <= 5
            ) {
                toy.reconnectCount = toy.reconnectCount + 1
                toy.reconnectTime = System.currentTimeMillis()
                ToyRegistry.pending[toy.mac] = toy
            }
        }
        // A connect that runs resumes the scan itself when it ends.
        if (ToyRegistry.connecting.isEmpty()) ToyManager.resetScan()
        ExecutorHolder.postDelayed(checkTask, CHECK_INTERVAL)
    }

    companion object {
        private const val CHECK_INTERVAL = 1000L

        /** When on, every DX toy a scan finds is connected to learn its device type. */
        @Volatile
        var scanConfigEnabled = false

        fun isScanConfigEnabled(): Boolean = scanConfigEnabled
    }
}
