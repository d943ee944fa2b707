/*
 * Adapts one BLE device, identified by its MAC, to DeviceTransport. It first checks that the
 * cached device has the expected service and three characteristics with matching write and notify
 * properties. Opening then registers for connect events, requests an MTU and reads the notify
 * characteristic, reporting the result through TransportCallbacks. Writes go to the control or
 * data characteristic and are refused unless the transport is open, the device is connected and
 * the payload fits writeLimit. The opened flag is shared by every asynchronous callback, so
 * results that arrive after close are dropped; call open before writing and close to release the
 * event registration.
 */
package com.component

import android.bluetooth.BluetoothGattCharacteristic
import com.component.dxtoy.utils.EventUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

class BleTransport(private val mac: String) : DeviceTransport {

    /**
     * Set in open before any asynchronous work and cleared in close; every callback rechecks it so
     * that late results after close are ignored.
     */
    private var opened = false
    private var listener: TransportCallbacks? = null
    /**
     * Maximum payload bytes per write; it stays 20 until the MTU reply arrives.
     */
    private var writeLimit = 20
    private var speedMode = false

    /**
     * Returns true only when the service is cached for this MAC, control accepts writes, data
     * accepts the mode-specific write type and notify supports notifications; each failure path
     * logs which piece was missing.
     */
    override fun checkCapability(isSpeedMode: Boolean): Boolean {
        val device = ToyRegistry.INSTANCE.btDeviceMap[mac]
        val service = device?.serviceList?.firstOrNull { it.uuid == serviceUuid }
        if (service == null) {
            OtaLogger.instance.logEvent(
                mac,
                "capability-no-service",
                "hasBtDevice" to (device != null),
                "serviceCount" to (device?.serviceList?.size ?: 0)
            )
            return false
        }
        val control = service.getCharacteristic(controlCharUuid)
        val dataChar = service.getCharacteristic(dataCharUuid)
        val notify = service.getCharacteristic(notifyCharUuid)
        if (control == null || dataChar == null || notify == null) {
            OtaLogger.instance.logEvent(
                mac,
                "capability-no-characteristic",
                "control" to (control != null),
                "data" to (dataChar != null),
                "notify" to (notify != null)
            )
            return false
        }
        // Speed mode needs write-without-response on the data characteristic, while normal mode
        // needs acknowledged writes.
        val dataProps = if (isSpeedMode) {
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
        } else {
            BluetoothGattCharacteristic.PROPERTY_WRITE
        }
        val supported = control.properties and BluetoothGattCharacteristic.PROPERTY_WRITE != 0
                && dataChar.properties and dataProps != 0
                && notify.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0
        if (!supported) {
            OtaLogger.instance.logEvent(
                mac,
                "capability-properties-mismatch",
                "speedMode" to isSpeedMode,
                "controlProps" to control.properties,
                "dataProps" to dataChar.properties,
                "notifyProps" to notify.properties
            )
        }
        return supported
    }

    override fun open(listener: TransportCallbacks, isSpeedMode: Boolean) {
        this.speedMode = isSpeedMode
        // Being already open, lacking capability or having no connection all reject the call,
        // leaving every field except speedMode unchanged, and onOpenFailed is called
        // synchronously.
        if (opened || !checkCapability(isSpeedMode) || !isConnected()) {
            OtaLogger.instance.logEvent(
                mac,
                "transport-open-rejected",
                "opened" to opened,
                "connected" to isConnected(),
                "speedMode" to isSpeedMode
            )
            listener.onOpenFailed()
            return
        }
        opened = true
        this.listener = listener
        OtaLogger.instance.logEvent(mac, "transport-open", "requestMtu" to 517, "speedMode" to isSpeedMode)
        // Registration is needed for disconnect events to reach onToyConnectEvent; on failure
        // opened and listener are rolled back so that a later open can retry.
        runCatching { EventUtils.register(this) }.onFailure {
            OtaLogger.instance.logEvent(mac, "event-register-error", "error" to it)
            opened = false
            this.listener = null
            listener.onOpenFailed()
            return
        }
        ToyEngineHolder.requestMtu(
            mac,
            517,
            object : MtuCallback {
                // A null MTU falls back to 23, which gives 20; an MTU of 517 gives 514.
                override fun onSuccess(code: ResultCode, data: Int?) {
                    // Guards against an MTU reply that arrives after close.
                    if (!opened) return
                    // payload limit is the MTU minus the 3-byte ATT header, never below 20
                    writeLimit = ((data ?: 23) - 3).coerceAtLeast(20)
                    OtaLogger.instance.logEvent(mac, "mtu-ok", "mtu" to data, "writeLimit" to writeLimit)
                    subscribeNotify()
                }

                // A failed MTU request still moves on to the notify step with the minimum 20-byte
                // limit, so opening does not depend on MTU negotiation.
                override fun onFailure(code: ResultCode, msg: String?) {
                    if (!opened) return
                    writeLimit = 20
                    OtaLogger.instance.logEvent(mac, "mtu-failed", "code" to code, "msg" to msg, "writeLimit" to writeLimit)
                    subscribeNotify()
                }
            }
        )
    }

    override fun write(value: ByteArray, callback: (Boolean) -> Unit) {
        writeCharacteristic(controlCharUuid, value, callback)
    }

    override fun writeData(value: ByteArray, withoutResponse: Boolean, callback: (Boolean) -> Unit) {
        writeWithMode(dataCharUuid, value, withoutResponse, callback)
    }

    override fun getWriteLimit(): Int {
        return writeLimit
    }

    override fun isConnected(): Boolean {
        return ToyRegistry.INSTANCE.connectedDeviceMap[mac] != null
    }

    override fun disconnect() {
        ToyEngineHolder.disconnect(mac)
    }

    /**
     * Runs on the posting thread; for this MAC, any state other than CONNECT_SUC counts as a
     * disconnect, while events for other devices are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onToyConnectEvent(event: ConnectEvent) {
        if (event.mac != mac) return
        if (event.connectState != ConnectState.CONNECT_SUC) {
            OtaLogger.instance.logEvent(mac, "connect-event-disconnected", "connect" to event.connectState)
            listener?.onDisconnected()
        }
    }

    /**
     * Final open step: onOpened or onOpenFailed is reported only from here, after the MTU result,
     * and only while still opened.
     */
    private fun subscribeNotify() {
        if (!opened) return
        OtaLogger.instance.logEvent(mac, "notify-subscribe")
        BleClient.enableNotify(
            mac,
            serviceUuid,
            notifyCharUuid,
            object : CharacteristicListener {
                override fun onCharacteristicValue(service: UUID?, character: UUID?, value: ByteArray?) {
                    // Only non-empty values from this service's notify characteristic are
                    // forwarded to the listener.
                    if (opened && service == serviceUuid && character == notifyCharUuid && value != null && value.isNotEmpty()) {
                        listener?.onData(value)
                    }
                }

                override fun onSuccess(code: ResultCode, data: ByteArray?) {
                    OtaLogger.instance.logEvent(mac, "notify-subscribed", "code" to code, "opened" to opened)
                    if (opened) listener?.onOpened()
                }

                override fun onFailure(code: ResultCode, msg: String?) {
                    OtaLogger.instance.logEvent(mac, "notify-subscribe-failed", "code" to code, "msg" to msg)
                    if (opened) listener?.onOpenFailed()
                }
            }
        )
    }

    /**
     * A second call returns at once; opened is cleared first so pending callbacks stop delivering,
     * and the listener is dropped last.
     */
    override fun close() {
        if (!opened) return
        opened = false
        OtaLogger.instance.logEvent(mac, "transport-close")
        runCatching { EventUtils.unregister(this) }.onFailure {
            OtaLogger.instance.logEvent(mac, "event-unregister-error", "error" to it.message)
        }
        BleClient.disableNotify(mac, serviceUuid, notifyCharUuid, EmptyCloseCallback())
        listener = null
    }

    private fun writeCharacteristic(characteristic: UUID, value: ByteArray, callback: (Boolean) -> Unit) {
        writeWithMode(characteristic, value, false, callback)
    }

    private fun writeWithMode(
        characteristic: UUID,
        value: ByteArray,
        withoutResponse: Boolean,
        callback: (Boolean) -> Unit
    ) {
        // Example: with writeLimit 20, a 21-byte value is rejected and callback(false) runs at
        // once without reaching the device.
        if (!opened || !isConnected() || value.size > writeLimit) {
            OtaLogger.instance.logEvent(
                mac,
                "write-rejected",
                "opened" to opened,
                "connected" to isConnected(),
                "size" to value.size,
                "writeLimit" to writeLimit
            )
            callback(false)
            return
        }
        // Turns the engine's success or failure into true or false for the caller.
        val commandCallback = WriteResultCallback(callback)
        if (withoutResponse) {
            ToyEngineHolder.writeCharacteristicNoRsp(mac, serviceUuid, characteristic, value, commandCallback)
        } else {
            ToyEngineHolder.writeCharacteristic(mac, serviceUuid, characteristic, value, commandCallback)
        }
    }

    companion object {
        /**
         * serviceUuid and notifyCharUuid are public; the control and data UUIDs stay private to
         * this class.
         */
        val serviceUuid: UUID = UUID.fromString("6C6F7665-6E73-656F-7461-00016471736A")
        private val controlCharUuid = UUID.fromString("6C6F7665-6E73-656F-7461-00026471736A")
        private val dataCharUuid = UUID.fromString("6C6F7665-6E73-656F-7461-00036471736A")
        val notifyCharUuid: UUID = UUID.fromString("6C6F7665-6E73-656F-7461-00046471736A")
    }
}
