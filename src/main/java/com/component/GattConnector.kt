/*
 * The GATT connection of one device (BleConnection.getConnection()). connect opens it:
 * connectGatt over LE, then discoverServices, each under the timeout and with the retries of the
 * BleConnectConfigBean. On success the services are stored with DeviceManager.setServiceList and
 * the response gets the BleDeviceBean under "extra_response"; after the last failed try it gets
 * the failure code. disconnect disconnects and closes it. Every state change is
 * broadcast with the GattConnectState code through the device's NotifyHandler, and a disconnect
 * fails the requests still waiting in its WriteHandler.
 * As the BluetoothGattCallback it passes each GATT result to those requests (by the listener
 * interface they implement), each notification to NotifyHandler, and every event to a
 * BleCallbackAdapter.
 */
package com.component

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Build
import android.os.Bundle
import com.component.dxbluetooth.lib.bean.BleResultBean
import com.component.dxbluetooth.lib.bean.config.BleConnectConfigBean

class GattConnector(private val connection: BleConnection) : BluetoothGattCallback() {

    private val mac: String get() = connection.mac

    /**
     * Every GATT event is forwarded here before any check, so this listener also sees events from
     * a gatt that has already been replaced or closed.
     */
    private val events: GattEventListener = BleCallbackAdapter()

    /**
     * Replaced only when a new connect starts from DISCONNECTED; a default config is used when the
     * caller passes null. The timeouts and retry counts are read from it.
     */
    private var config = BleConnectConfigBean()

    /** The caller of connect, until the connect ends. */
    private var response: BundleListener? = null

    /**
     * Counts retries after the first attempt and is reset only by a new connect. With
     * connectRetryCount 2, connectGatt runs at most three times: 0<2, then 1<2, then 2<2 fails.
     */
    private var connectRetry = 0

    /**
     * Reset each time GATT reports a successful connection, so every connect attempt gets its own
     * set of discovery retries.
     */
    private var discoverRetry = 0

    /**
     * The same Runnable instance has to be kept so that removeCallbacks can cancel the posted
     * timeout.
     */
    private val connectTimeoutTask = Runnable { onConnectTimeout() }

    /**
     * A timeout reports CONNECT_FAILED_BY_SERVICE_TIMEOUT when retries run out. A refused start or
     * a failed status reports CONNECT_FAILED_SERVICE_RETRY_COUNT instead.
     */
    private val discoverTimeoutTask = Runnable { onDiscoverFailed(ResultCode.CONNECT_FAILED_BY_SERVICE_TIMEOUT) }

    /**
     * 连接。A device that is already connected answers at once; while a connect is running the
     * new response takes over.
     */
    @Synchronized
    fun connect(configBean: BleConnectConfigBean?, listener: BundleListener?) {
        when (connection.connectState) {
            GattConnectState.CONNECTED -> {
                listener?.onSuccess(ResultCode.REQUEST_SUCCESS, deviceBundle())
            }
            // The earlier listener is dropped without a call, and the configBean of this call is
            // ignored.
            GattConnectState.CONNECTING -> response = listener
            else -> {
                config = configBean ?: BleConnectConfigBean()
                response = listener
                connectRetry = 0
                connectGatt()
            }
        }
    }

    /**
     * 断开连接。A connect still running fails with REQUEST_FAILED.
     */
    @Synchronized
    fun disconnect() {
        // The response is cleared before close. A later GATT callback then takes the no-connect
        // path, and the listener only hears of the failure once the DISCONNECTED broadcast has
        // gone out.
        val listener = response
        response = null
        close()
        listener?.onFailure(ResultCode.REQUEST_FAILED, "disconnect")
    }

    /** Disconnects and closes the gatt, then reports DISCONNECTED. */
    @SuppressLint("MissingPermission")
    @Synchronized
    fun close(failedResult: BleResultBean? = null) {
        // Removes both timeouts so neither can start a retry or a failure after the close.
        stopTimers()
        val gatt = connection.gatt
        // Clearing this first makes callbacks from the old gatt fail the identity checks in the
        // GATT callbacks.
        connection.gatt = null
        gatt?.disconnect()
        gatt?.close()
        connection.connectState = GattConnectState.DISCONNECTED
        // failedResult is null for a plain disconnect. It carries the code, description and status
        // after a failed connect, and only the GATT status after a remote disconnect.
        connection.notifyOp.notifyConnectStatus(GattConnectState.DISCONNECTED.code, failedResult)
        connection.writeOp.onConnectionChanged(false)
    }

    @SuppressLint("MissingPermission")
    private fun connectGatt() {
        val device: BluetoothDevice? = connection.device
        if (device == null) {
            // No device fails at once, with no retry and a null status.
            fail(ResultCode.BLE_NOT_ADAPTER, null)
            return
        }
        connection.connectState = GattConnectState.CONNECTING
        // CONNECTING is set and broadcast again on every retry. The timeout is posted before
        // connectGatt, so a call that never produces a callback still ends.
        connection.notifyOp.notifyConnectStatus(GattConnectState.CONNECTING.code, null)
        BluetoothHelper.mainHandler.postDelayed(connectTimeoutTask, config.connectTimeout)
        val context = AppContext.getContext()
        // TRANSPORT_LE exists from API 23. autoConnect false asks for a direct connection.
        connection.gatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE)
        } else {
            device.connectGatt(context, false, this)
        }
        // A null gatt counts as a failed try with no status.
        if (connection.gatt == null) retryConnect(null)
    }

    @Synchronized
    private fun onConnectTimeout() {
        // The check drops a timeout that fires after the connect has already succeeded or been
        // ended.
        if (response != null && connection.connectState == GattConnectState.CONNECTING) retryConnect(null)
    }

    /** Closes the failed gatt and connects again while retries are left. */
    @SuppressLint("MissingPermission")
    private fun retryConnect(status: Int?) {
        stopTimers()
        val gatt = connection.gatt
        connection.gatt = null
        // Only close is called here. The state stays CONNECTING between tries, so listeners see no
        // DISCONNECTED broadcast until the final failure.
        gatt?.close()
        if (connectRetry < config.connectRetryCount) {
            connectRetry++
            BleLogger.logWarn("connect retry $connectRetry: $mac, status = $status")
            connectGatt()
        } else {
            // The status of the last failed try is kept in the BleResultBean.
            fail(ResultCode.CONNECT_FAILED_BY_GATT, status)
        }
    }

    @SuppressLint("MissingPermission")
    private fun discoverServices() {
        BluetoothHelper.mainHandler.postDelayed(discoverTimeoutTask, config.serviceDiscoverTimeout)
        // A false result, which also covers a null gatt, is treated as an immediate failure. This
        // can start the next discovery try at once.
        if (connection.gatt?.discoverServices() != true) {
            BluetoothHelper.mainHandler.removeCallbacks(discoverTimeoutTask)
            onDiscoverFailed(ResultCode.CONNECT_FAILED_SERVICE_RETRY_COUNT)
        }
    }

    @Synchronized
    private fun onDiscoverFailed(code: ResultCode) {
        // Failures that arrive after the connect has ended are ignored. An example is a discovery
        // timeout after a disconnect.
        if (response == null || connection.connectState != GattConnectState.CONNECTING) return
        // With serviceDiscoverRetryCount 1, discoverServices runs at most twice per successful
        // connection.
        if (discoverRetry < config.serviceDiscoverRetryCount) {
            discoverRetry++
            BleLogger.logWarn("discover services retry $discoverRetry: $mac")
            discoverServices()
        } else {
            fail(code, null)
        }
    }

    private fun fail(code: ResultCode, status: Int?) {
        val listener = response
        response = null
        // close runs before the listener is called, so the failure broadcast and the failing of
        // waiting writes come first.
        close(BleResultBean(code.value, code.description, status))
        listener?.onFailure(code, code.description)
    }

    private fun stopTimers() {
        BluetoothHelper.mainHandler.removeCallbacks(connectTimeoutTask)
        BluetoothHelper.mainHandler.removeCallbacks(discoverTimeoutTask)
    }

    private fun deviceBundle(): Bundle = Bundle().apply {
        putParcelable("extra_response", DeviceManager.getBleDevice(mac))
    }

    /** Passes a GATT result to the device's waiting requests that listen for it. */
    private inline fun <reified T> forPending(block: (T) -> Unit) {
        // A waiting request that implements several listener interfaces gets each matching event.
        connection.writeOp.pending().forEach { if (it is T) block(it) }
    }

    // ---- BluetoothGattCallback ----

    @Synchronized
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        BleLogger.logDebug("onConnectionStateChange $mac status = $status, newState = $newState")
        events.onConnectionStateChange(mac, status, newState)
        // The callback can come before connectGatt has returned the gatt.
        if (connection.gatt == null && response != null) connection.gatt = gatt
        // Callbacks from a gatt that is no longer current are dropped here.
        if (gatt !== connection.gatt) return
        if (response != null) {
            // A connected state with a non-success status falls through to the retry branch.
            // CONNECTING or DISCONNECTING with success is ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothHelper.mainHandler.removeCallbacks(connectTimeoutTask)
                discoverRetry = 0
                discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                retryConnect(status)
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // With no connect running, only a disconnect matters: it closes the connection and
            // reports the GATT status. Other state changes are ignored.
            close(BleResultBean(status = status))
        }
    }

    @Synchronized
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        events.onServicesDiscovered(mac, status)
        // Ignores results from a stale gatt or when no connect is running.
        if (gatt !== connection.gatt || response == null) return
        // The timeout is removed before the status check; a retry posts it again.
        BluetoothHelper.mainHandler.removeCallbacks(discoverTimeoutTask)
        if (status != BluetoothGatt.GATT_SUCCESS) {
            onDiscoverFailed(ResultCode.CONNECT_FAILED_SERVICE_RETRY_COUNT)
            return
        }
        // The services are stored before the CONNECTED broadcast, so anything reacting to the
        // broadcast can already read them.
        DeviceManager.setServiceList(mac, gatt.services)
        connection.connectState = GattConnectState.CONNECTED
        connection.notifyOp.notifyConnectStatus(GattConnectState.CONNECTED.code, null)
        val listener = response
        response = null
        listener?.onSuccess(ResultCode.REQUEST_SUCCESS, deviceBundle())
    }

    @Suppress("DEPRECATION")
    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        val value = characteristic.value
        events.onCharacteristicWrite(mac, characteristic, status, value)
        // The write result and the characteristic's current value reach waiting
        // CharacteristicCallback requests through onCharacteristicRead.
        forPending<CharacteristicCallback> { it.onCharacteristicRead(characteristic, status, value) }
    }

    /**
     * Newer Android versions pass the value directly. The deprecated overload below reads it from
     * the characteristic, and both lead to onRead.
     */
    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int
    ) {
        onRead(characteristic, status, value)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        onRead(characteristic, status, characteristic.value)
    }

    private fun onRead(characteristic: BluetoothGattCharacteristic, status: Int, value: ByteArray?) {
        events.onCharacteristicRead(mac, characteristic, status, value)
        forPending<CharacteristicResultCallback> { it.onCharacteristicResult(characteristic, status, value) }
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        onChanged(characteristic, value)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        onChanged(characteristic, characteristic.value)
    }

    private fun onChanged(characteristic: BluetoothGattCharacteristic, value: ByteArray?) {
        events.onCharacteristicChanged(mac, characteristic, value)
        // Notifications are routed by service UUID and characteristic UUID.
        connection.notifyOp.notifyCharacteristicChanged(characteristic.service.uuid, characteristic.uuid, value)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        events.onDescriptorWrite(mac, descriptor, status)
        forPending<DescriptorWriteListener> { it.onDescriptorWrite(descriptor, status) }
    }

    override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray) {
        onDescRead(descriptor, status, value)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        onDescRead(descriptor, status, descriptor.value)
    }

    private fun onDescRead(descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray?) {
        events.onDescriptorRead(mac, descriptor, status, value)
        forPending<DescriptorCallback> { it.onDescriptorRead(descriptor, status, value) }
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        events.onReadRemoteRssi(mac, rssi, status)
        forPending<RssiStatusListener> { it.onRssiStatus(rssi, status) }
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        events.onMtuChanged(mac, mtu, status)
        forPending<MtuChangeListener> { it.onMtuChanged(mtu, status) }
    }

    override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        events.onPhyUpdate(mac, txPhy, rxPhy, status)
        forPending<PhyUpdateCallback> { it.onPhyUpdate(txPhy, rxPhy, status) }
    }

    override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        events.onPhyRead(mac, txPhy, rxPhy, status)
        // PHY read results use the same onPhyUpdate as updates, so a waiting request cannot tell
        // the two apart.
        forPending<PhyUpdateCallback> { it.onPhyUpdate(txPhy, rxPhy, status) }
    }
}
