/*
 * Bridges events from the BleReceiver singleton to listeners registered here. registerReceivers
 * must run first so that receiver callbacks reach the private notify methods. Each notify method
 * then gives every listener its own task on ExecutorHolder. Characteristic-value listeners are
 * stored per device and per service/characteristic pair, while failure, toggle, bond and
 * connection listeners are kept in global lists. A disconnect status drops every characteristic
 * listener stored for that device before the failure listeners are told. It also carries the
 * operations BleClient calls (scan, connect, write, notify, RSSI, MTU, PHY), which go to BleScanner
 * and to each device's BleConnection.
 */
package com.component

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import com.component.dxbluetooth.lib.bean.BleResultBean
import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean
import com.component.dxbluetooth.lib.bean.config.BleConnectConfigBean
import com.component.dxbluetooth.lib.bean.config.BleSearchConfigBean
import com.component.dxbluetooth.lib.receiver.BleReceiver
import java.util.UUID

/**
 * Receives Bluetooth events from [BleReceiver] and forwards them to the registered listeners.
 */
object BleDispatcher {

    /**
     * Registers five anonymous adapters on BleReceiver, each of which only turns its callback into
     * a call on the matching notify method.
     */
    fun registerReceivers() {

        val bleReceiver = BleReceiver

        bleReceiver.registerListener(object : StateChangeListener {
            override fun onStateChanged(prevState: Int, curState: Int) {
                notifyAdapterState(curState)
            }
        })

        bleReceiver.registerListener(object : BluetoothBondStateChangeListener {
            override fun onBondStateChanged(mac: String, bondState: Int, prevState: Int) {
                notifyBondState(mac, bondState, prevState)
            }
        })

        bleReceiver.registerListener(object : EncryptionListener {
            override fun onEncryptionStarted(mac: String) {
                notifyDisconnected(mac)
            }

            override fun onEncryptionResult(
                mac: String,
                status: Int,
                encryptionEnabled: Boolean,
                encryptionAlgorithm: Int,
                keySize: Int,
                transport: Int
            ) {
                notifyEncryption(mac, status, encryptionEnabled, encryptionAlgorithm, keySize, transport)
            }
        })

        bleReceiver.registerListener(object : ConnectStatusCallback {
            override fun onStatusChanged(mac: String, status: Int, failedResult: BleResultBean?) {
                // The device's characteristic listeners are removed before failure listeners are
                // scheduled, so any listener added back afterwards keeps its new entries.
                if (status == GattConnectState.DISCONNECTED.code) {
                    clearDevice(mac)
                }
                notifyFail(mac, status, failedResult)
            }

        })

        bleReceiver.registerListener(object : CharacteristicListener2 {
            override fun onCharacteristicChanged(
                mac: String?,
                service: UUID?,
                character: UUID?,
                value: ByteArray?
            ) {
                // Events with any null argument are dropped, because listeners are looked up by a
                // non-null mac and key.
                if (mac != null && service != null && character != null && value != null) {
                    notifyResponses(mac, service, character, value)
                }
            }

        })
    }

    /**
     * Maps a device mac to responseKey strings and then to the listeners for that pair; the map is
     * created on first use.
     */
    private val responseMap by lazy {
        HashMap<String, HashMap<String, MutableList<CharacteristicListener>>>()
    }

    private val failListeners by lazy { ArrayList<FailListener>() }
    private val stateListeners by lazy { ArrayList<ToggleListener>() }
    private val bondListeners by lazy { ArrayList<BondStateListener>() }
    private val securityListeners by lazy { ArrayList<DeviceCallback>() }

    /**
     * Creates the inner map and list when they are missing. The same listener can be added twice
     * for one pair, and it is then called twice per value.
     */
    fun addResponse(mac: String, service: UUID, character: UUID, response: CharacteristicListener) {
        val deviceResponses = responseMap[mac] ?: HashMap<String, MutableList<CharacteristicListener>>().also {
            responseMap[mac] = it
        }
        val key = responseKey(service, character)
        val list = deviceResponses[key] ?: ArrayList<CharacteristicListener>().also {
            deviceResponses[key] = it
        }
        list.add(response)
    }

    /**
     * Removes every listener for the pair at once; an unknown mac or key changes nothing.
     */
    fun removeResponse(mac: String, service: UUID, character: UUID) {
        val deviceResponses = responseMap[mac] ?: return
        val key = responseKey(service, character)
        deviceResponses.remove(key)
    }

    fun clearDevice(mac: String) {
        responseMap.remove(mac)
    }

    /**
     * Null listeners and ones already present (compared by equals) are ignored, so each listener
     * hears an event at most once.
     */
    fun addFailListener(listener: FailListener?) {
        if (listener != null && !failListeners.contains(listener)) {
            failListeners.add(listener)
        }
    }

    fun addStateListener(listener: ToggleListener?) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener)
        }
    }

    fun addBondListener(listener: BondStateListener?) {
        if (listener != null && !bondListeners.contains(listener)) {
            bondListeners.add(listener)
        }
    }

    fun addSecurityListener(listener: DeviceCallback?) {
        if (listener != null && !securityListeners.contains(listener)) {
            securityListeners.add(listener)
        }
    }

    // ---- Operations that BleClient calls with BleController first. Device operations go to the
    // device's BleConnection (DeviceManager.getOrCreateDevice); a null or empty mac is answered
    // with ILLEGAL_ARGUMENT. Results come back through the Bundle adapters. ----

    private fun device(mac: String?, response: ResultCallback<*>?): BleConnection? {
        if (mac.isNullOrEmpty()) {
            response?.onFailure(ResultCode.ILLEGAL_ARGUMENT, "params error")
            return null
        }
        return DeviceManager.getOrCreateDevice(mac)
    }

    /**
     * Starts a scan with BleScanner; a running scan is cancelled first (SEARCH_CANCEL). Each
     * device found reaches the response with REQUEST_SUCCESS; the scan ends with SEARCH_STOP on
     * stopScan or when configBean.timeout (ms) runs out.
     */
    fun startScan(controller: BleController, configBean: BleSearchConfigBean?, response: SearchCallback?) {
        BleScanner.cancel()
        BleScanner.setCallback(SearchResponse(response, configBean?.timeout))
    }

    fun stopScan(controller: BleController) {
        BleScanner.close()
    }

    /**
     * Connects and discovers the services; the response gets the BleDeviceBean.
     */
    fun connect(controller: BleController, mac: String?, configBean: BleConnectConfigBean?, response: ConnectCallback?) {
        device(mac, response)?.connect(configBean, response?.let { DeviceResponseCallback(it) })
    }

    fun disconnect(controller: BleController, mac: String?) {
        device(mac, null)?.disconnect()
    }

    fun writeCharacteristic(
        controller: BleController,
        mac: String?,
        service: UUID?,
        character: UUID?,
        value: ByteArray?,
        response: IntegerListener?,
        isWaitCallback: Boolean
    ) {
        device(mac, response)?.writeCharacteristic(
            service, character, value, response?.let { GenericResponseCallback(it) }, isWaitCallback
        )
    }

    /** Writes without response (WRITE_TYPE_NO_RESPONSE). */
    fun writeCharacteristicNoWait(
        controller: BleController,
        mac: String?,
        service: UUID?,
        character: UUID?,
        value: ByteArray?,
        response: IntegerListener?,
        isWaitCallback: Boolean
    ) {
        device(mac, response)?.writeCharacteristicNoResponse(
            service, character, value, response?.let { GenericResponseCallback(it) }, isWaitCallback
        )
    }

    /**
     * Subscribes: the listener is stored for the pair (addResponse) and notification is enabled;
     * the listener hears the outcome of the enable and then every value the device notifies.
     */
    fun enableNotify(
        controller: BleController,
        mac: String?,
        service: UUID?,
        character: UUID?,
        response: GattResponseListener?
    ) {
        val device = device(mac, response) ?: return
        if (service != null && character != null && response != null) {
            addResponse(device.mac, service, character, response)
        }
        device.enableNotify(service, character, response?.let { ByteArrayBundleCallback(it) })
    }

    /**
     * Unsubscribes: the listeners of the pair are removed and notification is disabled.
     */
    fun disableNotify(controller: BleController, mac: String?, service: UUID?, character: UUID?, response: CodeHandler?) {
        val device = device(mac, response) ?: return
        if (service != null && character != null) {
            removeResponse(device.mac, service, character)
        }
        device.disableNotify(service, character, response?.let { ByteArrayResultAdapter(it) })
    }

    /** Reads the RSSI; the response gets it as the value. */
    fun readRssi(controller: BleController, mac: String?, response: RssiCallback?) {
        device(mac, response)?.readRssi(response?.let { IntegerBundleCallback(it) })
    }

    fun requestMtu(controller: BleController, mac: String?, mtu: Int?, response: MtuCallback?) {
        if (mtu == null) {
            response?.onFailure(ResultCode.ILLEGAL_ARGUMENT, "params error")
            return
        }
        device(mac, response)?.requestMtu(mtu, response?.let { IntegerBundleCallbackAlt(it) })
    }

    /** Sets the preferred PHY (a BluetoothDevice.PHY_LE_*_MASK) for sending and receiving. */
    fun setPreferredPhy(controller: BleController, mac: String?, type: Int?) {
        if (type == null) return
        device(mac, null)?.setPreferredPhy(type, type, BluetoothDevice.PHY_OPTION_NO_PREFERRED, null)
    }

    /**
     * The ScanResponse of one startScan: found devices go to the SearchCallback through
     * SearchBeanResultAdapter, the end (close or timeout: SEARCH_STOP, cancel: SEARCH_CANCEL)
     * through SearchDeviceResponseCallback.
     */
    private class SearchResponse(private val callback: SearchCallback?, private val timeout: Long?) : ScanResponse {

        private val stopTask = Runnable { BleScanner.close() }

        override fun onAttach() {
            if (timeout != null) BluetoothHelper.mainHandler.postDelayed(stopTask, timeout)
        }

        override fun onDetach() {
            end(ResultCode.SEARCH_STOP)
        }

        override fun onFinish() {
            end(ResultCode.SEARCH_CANCEL)
        }

        override fun notifyDeviceFound(device: BleSearchDeviceBean) {
            val callback = callback ?: return
            val bundle = Bundle()
            bundle.putParcelable(BundleKeys.EXTRA_RESPONSE, device)
            SearchBeanResultAdapter(callback).onSuccess(ResultCode.REQUEST_SUCCESS, bundle)
        }

        private fun end(code: ResultCode) {
            BluetoothHelper.mainHandler.removeCallbacks(stopTask)
            val callback = callback ?: return
            SearchDeviceResponseCallback(callback).onSuccess(code, null)
        }
    }

    /**
     * Schedules one executor task per listener, each receiving the same value array; an unmatched
     * mac or pair returns without doing anything.
     */
    private fun notifyResponses(mac: String, service: UUID, character: UUID, value: ByteArray) {
        val deviceResponses = responseMap[mac] ?: return
        val list = deviceResponses[responseKey(service, character)] ?: return
        list.forEach { response ->
            ExecutorHolder.execute(Runnable { response.onCharacteristicValue(service, character, value) })
        }
    }

    private fun notifyFail(mac: String, status: Int, failedResult: BleResultBean?) {
        failListeners.forEach { listener ->
            ExecutorHolder.execute(Runnable { listener.onFailed(mac, status, failedResult) })
        }
    }

    // Only the adapter states 10 (off) and 12 (on) are forwarded
    private fun notifyAdapterState(currentState: Int) {
        // For example, curState 12 gives onToggled(true), 10 gives onToggled(false), and any other
        // value, such as 11, sends nothing.
        if (currentState == BluetoothAdapter.STATE_OFF || currentState == BluetoothAdapter.STATE_ON) {
            stateListeners.forEach {
                ExecutorHolder.execute(Runnable { it.onToggled(currentState == BluetoothAdapter.STATE_ON) })
            }
        }
    }

    private fun notifyBondState(mac: String, bondState: Int, prevState: Int) {
        bondListeners.forEach {
            ExecutorHolder.execute(Runnable { it.onBondStateChanged(mac, bondState, prevState) })
        }
    }

    private fun notifyDisconnected(mac: String) {
        // Loops over a copy of the list, so adding a listener during this loop cannot change the
        // current pass.
        securityListeners.toList().forEach {
            ExecutorHolder.execute(Runnable { it.onDeviceDisconnected(mac) })
        }
    }

    private fun notifyEncryption(
        mac: String,
        status: Int,
        encryptionEnabled: Boolean,
        encryptionAlgorithm: Int,
        keySize: Int,
        transport: Int
    ) {
        securityListeners.toList().forEach {
            ExecutorHolder.execute {
                it.onConnectionStatus(mac, status, encryptionEnabled, encryptionAlgorithm, keySize, transport)
            }
        }
    }

    /**
     * Joins the two UUID strings with an underscore, so service S and characteristic C give "S_C".
     * add, remove and notify must all build keys this way for them to match.
     */
    private fun responseKey(service: UUID, character: UUID): String {
        return "${service}_$character"
    }
}
