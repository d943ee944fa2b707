/*
 * Tracks macs that connected successfully and still await a certificate query. Any other state
 * removes the mac.
 */
package com.component.dxtoy.update.wifiable.certificate

import com.component.ConnectState

/**
 * 跟踪连接成功后等待版本证书查询的设备。
 */
internal class WifiableCertificateTriggerGate {
    private val pendingMacs = linkedSetOf<String>()

    fun updateState(mac: String, state: ConnectState) {
        synchronized(pendingMacs) {
            if (state == ConnectState.CONNECT_SUC) {
                pendingMacs += mac
            } else {
                pendingMacs -= mac
            }
        }
    }

    /**
     * Returns true only on the first call after a successful connect, because the call removes the
     * mac.
     */
    fun removePendingMac(mac: String): Boolean =
        synchronized(pendingMacs) {
            pendingMacs.remove(mac)
        }
}
