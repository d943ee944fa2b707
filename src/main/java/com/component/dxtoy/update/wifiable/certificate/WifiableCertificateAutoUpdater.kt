/*
 * Turns event bus notifications into queued certificate-renewal checks for toys. Connection events
 * update the trigger gate. A later device-type event is acted on only if the gate still holds that
 * toy's mac as pending, and removing it means a second event for the same toy does nothing. The
 * capability checks and the enqueue then run on the shared executor.
 */
package com.component.dxtoy.update.wifiable.certificate

import com.component.ConnectEvent
import com.component.ExecutorHolder
import com.component.WifiableOtaCoordinator
import com.component.OtaCapabilityChecker
import com.component.OtaUpdater
import com.component.ToyTypeEvent
import com.component.WifiCertCheckRequest

import java.util.concurrent.atomic.AtomicBoolean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object WifiableCertificateAutoUpdater {

    private val initialized = AtomicBoolean(false)
    private val triggerGate = WifiableCertificateTriggerGate()

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onConnect(event: ConnectEvent) {
        triggerGate.updateState(event.mac, event.state)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onDeviceType(event: ToyTypeEvent) {
        // Only devices the gate has marked as pending trigger a check
        if (!triggerGate.removePendingMac(event.mac)) return

        // POSTING delivers on the poster's own thread, so the checks and the enqueue are moved
        // onto the executor.
        ExecutorHolder.executor.execute {
            runCertificateCheck(event)
        }
    }

    private fun runCertificateCheck(event: ToyTypeEvent) {
        val mac = event.mac
        // If either check fails, the request is dropped silently and nothing is enqueued.
        if (!OtaCapabilityChecker.isDeviceTypeConnected(mac)) return
        if (!OtaUpdater.isOtaSupported(mac)) return
        WifiableOtaCoordinator.enqueue(WifiCertCheckRequest(mac, event.deviceType))
    }
}
