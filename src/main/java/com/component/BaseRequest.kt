/*
 * Base of the GATT requests. A request is queued on the WriteHandler of its device, which sets mac
 * and calls start() when its turn comes; start runs execute, execute runs process, and process
 * runs scheduleSuccess, so each request class overrides the step it names. The request issues one
 * GATT call through the wrappers below (false when there is no gatt, characteristic or
 * descriptor, or the call is refused) and then waits, under a timeout, for the matching GATT
 * callback, which WriteHandler passes to its current and cached requests. complete, also named
 * finish, onRequestCompleted, onResponse and notifyResult, reports once to the BundleListener:
 * REQUEST_SUCCESS as a success carrying the extras Bundle, any other code as a failure with the
 * code's description. Then the queue moves on. A disconnect fails the request.
 */
package com.component

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseRequest(private val response: BundleListener?) : ConnectionListener {

    /** Mac of the device, set by WriteHandler when the request is queued. */
    var mac: String = ""
        internal set

    internal var handler: WriteHandler? = null

    /** Write type used by writeCharacteristic; WriteHandler sets WRITE_TYPE_NO_RESPONSE for no-response writes. */
    var writeType: Int = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT

    private val extras = Bundle()

    private val done = AtomicBoolean(false)

    private var timeoutCode: ResultCode? = null

    private val timeoutTask = Runnable { onTimeout() }

    private val gatt: BluetoothGatt?
        get() = DeviceManager.connections[mac]?.gatt

    // ---- start ----

    open fun start() {
        execute()
    }

    protected open fun execute() {
        process()
    }

    protected open fun process() {
        scheduleSuccess()
    }

    /** Default step: wait for the GATT callback the request listens for, under the default timeout. */
    protected open fun scheduleSuccess() {
        onStart()
        startTimeout()
    }

    protected fun onStart() {
        BleLogger.logDebug("request start: ${javaClass.simpleName} $mac")
    }

    // ---- finish ----

    fun complete(code: ResultCode) {
        if (!done.compareAndSet(false, true)) return
        cancelTimeout()
        BleLogger.logDebug("request end: ${javaClass.simpleName} $mac $code")
        try {
            if (code == ResultCode.REQUEST_SUCCESS) {
                response?.onSuccess(code, extras)
            } else {
                response?.onFailure(code, code.description)
            }
        } finally {
            handler?.onRequestDone(this)
        }
    }

    fun finish(code: ResultCode) = complete(code)

    fun onRequestCompleted(code: ResultCode) = complete(code)

    fun onResponse(code: ResultCode) = complete(code)

    fun notifyResult(code: ResultCode) = complete(code)

    fun completeDelayed(code: ResultCode, delayMillis: Long) {
        BluetoothHelper.mainHandler.postDelayed({ complete(code) }, delayMillis)
    }

    fun finishDelayed(code: ResultCode, delayMillis: Long) = completeDelayed(code, delayMillis)

    /** A disconnect ends the request as failed. */
    override fun onConnectionChanged(connectedOrDisconnected: Boolean) {
        if (!connectedOrDisconnected) complete(ResultCode.REQUEST_FAILED)
    }

    // ---- timeout: on expiry onTimeout completes with the given code, or getTimeoutCode() ----

    fun startTimeout(code: ResultCode? = null, delayMillis: Long = DEFAULT_TIMEOUT) {
        timeoutCode = code
        BluetoothHelper.mainHandler.removeCallbacks(timeoutTask)
        BluetoothHelper.mainHandler.postDelayed(timeoutTask, delayMillis)
    }

    fun scheduleTimeout(code: ResultCode, delayMillis: Long) = startTimeout(code, delayMillis)

    fun startWaiting() = startTimeout()

    fun startRequestTiming() = startTimeout()

    fun startTimeoutTimer() = startTimeout()

    fun requestStarted() = startTimeout()

    fun cancelTimeout() {
        BluetoothHelper.mainHandler.removeCallbacks(timeoutTask)
    }

    fun resetTimer() = cancelTimeout()

    fun stopRequestTiming() = cancelTimeout()

    fun stopTimeoutTimer() = cancelTimeout()

    fun stopTimeout() = cancelTimeout()

    fun requestFinished() = cancelTimeout()

    protected open fun onTimeout() {
        complete(timeoutCode ?: getTimeoutCode())
    }

    protected open fun getTimeoutCode(): ResultCode = ResultCode.REQUEST_TIMEOUT

    // ---- cache: a cached request also receives the GATT callbacks until it is removed ----

    fun cacheRequest() {
        handler?.cache(this)
    }

    fun removeCachedRequest() {
        handler?.uncache(this)
    }

    // ---- result extras ----

    fun putExtra(key: String, value: Any?) {
        when (value) {
            null -> extras.remove(key)
            is ByteArray -> extras.putByteArray(key, value)
            is Int -> extras.putInt(key, value)
            is String -> extras.putString(key, value)
            is Parcelable -> extras.putParcelable(key, value)
        }
    }

    fun addExtra(key: String, value: Any?) = putExtra(key, value)

    // ---- GATT calls ----

    /** Issues the RSSI read (BluetoothGatt.readRemoteRssi); false when it cannot be sent. */
    @SuppressLint("MissingPermission")
    fun readRemoteRssi(): Boolean = gatt?.readRemoteRssi() == true

    /** True while the device still has a gatt. */
    fun hasGatt(): Boolean = gatt != null

    private fun characteristic(service: UUID?, character: UUID?): BluetoothGattCharacteristic? =
        DeviceManager.getCharacteristic(mac, service, character)

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun writeCharacteristic(service: UUID?, character: UUID?, value: ByteArray?): Boolean {
        val gatt = gatt ?: return false
        val chr = characteristic(service, character) ?: return false
        if (value == null) return false
        chr.writeType = writeType
        chr.value = value
        return gatt.writeCharacteristic(chr)
    }

    /**
     * Turns notification (indication when the characteristic only indicates) on or off locally and
     * writes the client configuration descriptor 0x2902; its onDescriptorWrite ends the request.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun setCharacteristicNotification(service: UUID?, character: UUID?, enable: Boolean): Boolean {
        val gatt = gatt ?: return false
        val chr = characteristic(service, character) ?: return false
        if (!gatt.setCharacteristicNotification(chr, enable)) return false
        val descriptor = chr.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG) ?: return false
        descriptor.value = when {
            !enable -> BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
            BluetoothHelper.canNotify(chr) -> BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            else -> BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
        }
        return gatt.writeDescriptor(descriptor)
    }

    fun setNotify(service: UUID?, character: UUID?, enable: Boolean) =
        setCharacteristicNotification(service, character, enable)

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun writeDescriptor(service: UUID?, character: UUID?, descriptor: UUID?, value: ByteArray?): Boolean {
        val gatt = gatt ?: return false
        val desc = characteristic(service, character)?.getDescriptor(descriptor) ?: return false
        if (value == null) return false
        desc.value = value
        return gatt.writeDescriptor(desc)
    }

    /** Reads a characteristic. */
    @SuppressLint("MissingPermission")
    fun readCharacteristic(service: UUID?, character: UUID?): Boolean {
        val gatt = gatt ?: return false
        val chr = characteristic(service, character) ?: return false
        return gatt.readCharacteristic(chr)
    }

    /** Reads a descriptor. */
    @SuppressLint("MissingPermission")
    fun readDescriptor(service: UUID?, character: UUID?, descriptor: UUID?): Boolean {
        val gatt = gatt ?: return false
        val desc = characteristic(service, character)?.getDescriptor(descriptor) ?: return false
        return gatt.readDescriptor(desc)
    }

    @SuppressLint("MissingPermission")
    fun setPreferredPhy(txPhy: Int, rxPhy: Int, phyOptions: Int): Boolean {
        val gatt = gatt ?: return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        gatt.setPreferredPhy(txPhy, rxPhy, phyOptions)
        return true
    }

    @SuppressLint("MissingPermission")
    fun requestMtu(mtu: Int): Boolean = gatt?.requestMtu(mtu) == true

    companion object {
        const val DEFAULT_TIMEOUT = 3000L

        /** Client characteristic configuration descriptor. */
        val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
