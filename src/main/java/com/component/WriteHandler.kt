/*
 * The request queue of one device (BleConnection.writeOp). Each operation wraps its arguments in
 * the matching BaseRequest and queues it; requests run one at a time, in order, because a GATT
 * link takes one operation at a time. dispatchNext starts the next request when none is running,
 * and a request that completes starts the next. The GATT callback reaches the running request and
 * the cached ones through pending().
 */
package com.component

import android.bluetooth.BluetoothGattCharacteristic
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class WriteHandler(private val mac: String) {

    private val queue = LinkedList<BaseRequest>()

    private var current: BaseRequest? = null

    private val cached = CopyOnWriteArrayList<BaseRequest>()

    fun readCharacteristic(service: UUID?, character: UUID?, response: BundleListener?) {
        enqueue(GattCharacteristicRequest(service, character, response))
    }

    fun writeCharacteristic(
        service: UUID?,
        character: UUID?,
        bytes: ByteArray?,
        response: BundleListener?,
        isWaitCallback: Boolean
    ) {
        enqueue(CharacteristicWriteRequest(service, character, bytes, response, isWaitCallback))
    }

    fun writeCharacteristicNoResponse(
        service: UUID?,
        character: UUID?,
        bytes: ByteArray?,
        response: BundleListener?,
        isWaitCallback: Boolean
    ) {
        enqueue(CharacteristicWriteRequest2(service, character, bytes, response, isWaitCallback).apply {
            writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        })
    }

    fun readDescriptor(service: UUID?, character: UUID?, descriptor: UUID?, response: BundleListener?) {
        enqueue(DescriptorReadRequest(service, character, descriptor, response))
    }

    fun writeDescriptor(
        service: UUID?,
        character: UUID?,
        descriptor: UUID?,
        bytes: ByteArray?,
        response: BundleListener?
    ) {
        enqueue(DescriptorWriteRequest(service, character, descriptor, bytes, response))
    }

    fun enableNotify(service: UUID?, character: UUID?, response: BundleListener?) {
        enqueue(NotifyEnableOperation(service, character, response))
    }

    fun disableNotify(service: UUID?, character: UUID?, response: BundleListener?) {
        enqueue(EnableNotifyRequest(service, character, response))
    }

    fun enableIndicate(service: UUID?, character: UUID?, response: BundleListener?) {
        enqueue(NotifyEnableRequest(service, character, response))
    }

    fun readRssi(response: BundleListener?) {
        enqueue(RssiRequest(response))
    }

    fun requestMtu(mtu: Int, response: BundleListener?) {
        enqueue(MtuRequest(mtu, response))
    }

    /** Waits for the device's PHY report (onPhyUpdate/onPhyRead). */
    fun readPhy(response: BundleListener?) {
        enqueue(PhyRequest(response))
    }

    fun setPreferredPhy(txPhy: Int, rxPhy: Int, phyOptions: Int, response: BundleListener?) {
        enqueue(PhyRequestCommand(txPhy, rxPhy, phyOptions, response))
    }

    /** Refreshes the device's GATT service cache; clearType is not used. */
    fun clearGattCache(clearType: Int) {
        DeviceManager.connections[mac]?.gatt?.let { BluetoothHelper.refreshGatt(it) }
    }

    fun closeGatt() {
        DeviceManager.getOrCreateDevice(mac).getConnection().close()
    }

    private fun enqueue(request: BaseRequest) {
        request.mac = mac
        request.handler = this
        synchronized(this) { queue.add(request) }
        dispatchNext()
    }

    fun dispatchNext() {
        val next = synchronized(this) {
            if (current != null) return
            queue.poll().also { current = it }
        } ?: return
        next.start()
    }

    internal fun onRequestDone(request: BaseRequest) {
        cached.remove(request)
        synchronized(this) {
            if (current !== request) return
            current = null
        }
        dispatchNext()
    }

    internal fun cache(request: BaseRequest) {
        cached.addIfAbsent(request)
    }

    internal fun uncache(request: BaseRequest) {
        cached.remove(request)
    }

    /** The requests that receive GATT callbacks: the running one and the cached ones. */
    fun pending(): List<BaseRequest> {
        val running = synchronized(this) { current }
        return (listOfNotNull(running) + cached).distinct()
    }

    fun onConnectionChanged(connected: Boolean) {
        pending().forEach { it.onConnectionChanged(connected) }
    }
}
